package audit.server;

/* Thrown when a registration operation
   cannot be completed successfully */


class RegistrationFailedException extends Exception {
    
   private String errcode; 
   
   RegistrationFailedException(String errcode) {
   
        this.errcode=errcode;    
   }
   
   /**
    * Returns the error code given at construction, not descriptive text.
    */
   public String getMessage(){
   
       return errcode;
   
   }
    
}
