/*
 * Saves and loads Java-serialized objects as files under the AdStatistics storage directory, keyed
 * by file name. saveObject overwrites any existing file, and loadObject returns what was last
 * written. Both report failure instead of throwing.
 */
package com.minovex.adsdk;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileStore {

    final static String TAG = "t";

    /**
     * Serializes into memory first, so a writeObject failure, such as a non-Serializable field,
     * leaves an existing file untouched. Returns true only when the bytes were fully written.
     */
    public static boolean saveObject(Object obj, String fileName){
        boolean success = false;
        try {
            File dirFile = AdStatistics.getStorageDir();
            if (dirFile != null){
                AdLog.logInfo(TAG,"context.getFilesDir() = " +dirFile + "   fileName = " + fileName);
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            bos.close();
            byte[] bValues = bos.toByteArray();
            File file = new File(dirFile,fileName);
            if (!file.exists()){
                file.createNewFile();
            }
            // With append set to false, the previous contents are replaced rather than added to.
            FileOutputStream fos = new FileOutputStream(file,false);

            fos.write(bValues);
            fos.flush();
            fos.close();
            success = true;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Returns null when the file does not exist or reading fails; callers must cast the result to
     * the type they saved.
     */
    public static Object loadObject(String fileName){
        Object obj = null;
        try {
            File dirFile = AdStatistics.getStorageDir();
            File file = new File(dirFile,fileName);
            if (file.exists() == false){
                return null;
            }

            FileInputStream fois = new FileInputStream((file));

            ObjectInputStream ois = new ObjectInputStream(fois);
            obj = ois.readObject();

            fois.close();
            ois.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return obj;
    }
}
