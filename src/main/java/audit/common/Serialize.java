/*
 * Turns any object into a byte array with standard Java serialization and turns such an array back
 * into an object. Neither method throws: errors are printed to standard output, so
 * DeSerializeRecord then returns null, and SerializeRecord returns only what reached the byte
 * buffer before the failure.
 */
package audit.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serialize implements Serializable
{
	public Object DeSerializeRecord(byte[] data)
	{
		Object object =null;
		ObjectInputStream inputstream1 =null;
		ByteArrayInputStream byteinputstream =null;
		byteinputstream = new ByteArrayInputStream(data);

		try {
			inputstream1= new ObjectInputStream(byteinputstream);
			object = inputstream1.readObject();
		}
		catch (Exception e) { System.out.println("Input Stream Exception " + e); }
		return object;
	}

	public byte[] SerializeRecord(Object record){

		ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
		ObjectOutputStream outputstream=null ;
		try{
			outputstream= new ObjectOutputStream(byteoutputstream);
			outputstream.writeObject(record);
		} catch(Exception e) {System.out.println("Stream exception "+e); }

		return byteoutputstream.toByteArray();
	}
}
