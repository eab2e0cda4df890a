/*
 * Byte-copy helpers for files and assets, plus a Base64 reader. Each helper opens its own streams
 * and closes them in finally blocks; the asset copy reports failure as false, and the file copy
 * reports it as an exception.
 */
package com.ixlanex.et.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Overwrites targetFile and rethrows any IOException; the input is opened before the try, so
     * if opening it fails there is nothing left to close.
     */
    public static final void copyFile(File sourceFile,File targetFile) throws IOException {
        // 新建文件输入流
        FileInputStream input = new FileInputStream(sourceFile);

        // 新建文件输出流
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(targetFile);

            // 缓冲数组
            byte[] b = new byte[1024];
            int len;
            while ((len = input.read(b)) != -1)
            {
                output.write(b, 0, len);
            }
        } finally {
            // 关闭流, also when the copy fails
            input.close();
            if (output != null)
                output.close();
        }
    }

    /**
     * 将assets中文件copy到指定目录中
     * @param originFileName 原始文件名，assets中
     * @param targetFileName 要输出文件名，path中
     * @param overwriteIfExist 是否覆盖已存在文件
     * @return false when the copy failed (a partial target is removed)
     */
    public static boolean copyFromAssetsToFilePath(Context context,String originFileName,String targetFileName,boolean overwriteIfExist)
    {
        File targetFile=new File(targetFileName);
        // Without overwrite, an existing target counts as success even if its content differs from
        // the asset.
        if(!overwriteIfExist && targetFile.exists())//targetfile存在则不执行拷贝操作
            return true;

        InputStream is=null;
        FileOutputStream os=null;
        try {
            is=context.getResources().getAssets().open(originFileName);
            // Opening by path truncates an existing target before copying.
            os = new FileOutputStream(targetFileName);
            byte[] buffer= new byte[1024];
            int length;
            // The loop stops only at -1; a zero-length read just writes nothing.
            while((length = is.read(buffer, 0, buffer.length)) >= 0) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (FileNotFoundException e) {
            // A missing asset or a target that cannot be opened lands here, so false is returned
            // without the delete below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write failure removes the half-written target.
            targetFile.delete();
        }
        finally{
            if (os != null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取指定file的文件base64
     */
    public static String fileToBase64(File file)
    {
        if(file.exists() && !file.isDirectory())
        {
            String fileBase64 = null;
            //得到指定文件大小
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The buffer is sized by available() and filled by a single read, and only the
                // bytes that read returns are encoded; an empty file gives length 0 and so an
                // empty string.
                byte[] buffer = new byte[inputStream.available()];
                int length = inputStream.read(buffer);
                fileBase64 = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if(inputStream != null)
                {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null here means reading failed, unlike the empty string returned for a missing file
            // or a directory.
            return fileBase64;
        }

        return "";
    }
}
