/*
 * Thin wrapper over native encryption routines. Each native call returns a status code and
 * delivers its result through a one-element array. A code of 0 means success, and any other code
 * is thrown as an EncryptorException carrying it. encrypt comes with and without a password, and
 * decrypt passes the ciphertext length explicitly.
 */
package audit.server;

class EncryptionEngine {

  EncryptionEngine() {
  }

  private static native int n_decrypt(byte[] ciphertext, int ciphertext_length,
                              String[] plaintext);

  private static native int n_encrypt(String plaintext, String password,
                              byte[][] ciphertext);

  private static native int n_encrypt(String plaintext, byte[][] ciphertext);

  final String decrypt(byte []ciphertext)
      throws EncryptorException {  
    String[] plaintext = new String[1];

    int ret = n_decrypt(ciphertext, ciphertext.length, plaintext);
    if (ret != 0)
      throw new EncryptorException(ret);

    return(plaintext[0]);
  }

  public final byte[] encrypt(String plaintext)
      throws EncryptorException {
    byte[][] ciphertext = new byte[1][];
    int ret = n_encrypt(plaintext, ciphertext);
    if (ret != 0)
      throw new EncryptorException(ret);

    return(ciphertext[0]);
  }

  public final byte[] encrypt(String plaintext, String password)
      throws EncryptorException {
    byte[][] ciphertext = new byte[1][]; 

    int ret = n_encrypt(plaintext, password, ciphertext);
    if (ret != 0)
      throw new EncryptorException(ret);

    return(ciphertext[0]);
  }
}
