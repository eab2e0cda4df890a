/*
 * Loads native libraries by copying them into app-private storage and calling System.load on the
 * copy. loadLibFromSDCard takes an existing .so file, replaces any same-named copy in the files
 * directory and loads it. loadLib copies an asset into the libs directory only when no copy exists
 * there, then loads that copy. copyToFileDir and copyToLibsDir do the asset copying and differ
 * only in destination and result type.
 */
package com.ixlanex.et.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LibUtil {
    public static boolean loadLibFromSDCard(Context context,File soFile){
        // This check comes first because getFilesDir is needed for the copy target.
        if (context == null) {
            MyLog.e("SL-LIBS","loadLibFromSDCard: context is null");
            return false;
        }

        // Only an existing regular file whose name ends in .so is accepted.
        if(isSOFile(soFile)){
            try {


                //容器
                File file = new File(context.getFilesDir(),soFile.getName());

                //判断容器是否存在,如果存在就删除然后重新创建
                if(file.isFile() && file.exists()){
                    // Removing the old copy means each call loads the current source file, not an
                    // earlier copy.
                    file.delete();
                }
                file.createNewFile();

                //拷贝so
                FileUtils.copyFile(soFile,file);

                //加载so
                MyLog.d("SL-LIBS","要加载so: " + file.getAbsolutePath());
                // System.load needs an absolute path; a load failure throws UnsatisfiedLinkError,
                // which the IOException catch below does not handle.
                System.load(file.getAbsolutePath());
                MyLog.d("SL-LIBS","加载了so: " + file.getAbsolutePath());

                return true;
            } catch (IOException e) {
                MyLog.e("SL-LIBS","loadLibFromSDCard: 加载异常" + e);
                e.printStackTrace();
                return false;
            }
        }else{
            MyLog.d("SL-LIBS", "loadLibFromSDCard: not so file... >" + soFile.getAbsolutePath());
            return false;
        }


    }

    /**
     * 将assets中文件copy到指定目录中
     * @param context       context
     * @param oriFileName   原始文件名，assets中
     * @param dstFileName   目标输出文件名，e.g. libraries 中 name
     */
    public static boolean copyToFileDir(Context context, String oriFileName, String dstFileName )
    {
        try (InputStream is = context.getAssets().open(oriFileName)) {

            File file=new File(context.getFilesDir(),dstFileName);
            // An existing file is kept as it is, whatever its content, and still counts as
            // success.
            if(!file.exists()) {
                byte[] buffer = new byte[512];
                int count;
                try (FileOutputStream fos= new FileOutputStream(file)) {
                    // With a non-empty buffer, read returns at least one byte or -1, so the > 0
                    // test ends the loop exactly at the end of the stream.
                    while((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // a partial copy is not kept, so a later call copies the asset again
                    file.delete();
                    // Rethrown so the outer catch turns the failure into false.
                    throw e;
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * 将assets中文件copy到指定目录中
     * @param context       context
     * @param oriFileName   原始文件名，assets中
     * @param dstFileName   目标输出文件名，e.g. libraries 中 name
     * @return String libraries 中文件路径
     */
    public static String copyToLibsDir(Context context, String oriFileName, String dstFileName )
    {
        try (InputStream is = context.getAssets().open(oriFileName)) {

            // getDir creates the private libs directory if needed.
            File libDir = context.getDir("libs", Context.MODE_PRIVATE);

            File file=new File(libDir,dstFileName);
            if(!file.exists()) {
                byte[] buffer = new byte[512];
                int count;
                try (FileOutputStream fos= new FileOutputStream(file)) {
                    while((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // a partial copy is not kept, so a later call copies the asset again
                    file.delete();
                    throw e;
                }
            }

            return file.getAbsolutePath();
        } catch (IOException e) {
            // A missing asset or a failed copy gives null, which loadLib treats as failure.
            return null;
        }
    }

    private static final boolean isSOFile(File file) {
        // A null file is rejected before any method is called on it.
        if(file != null && file.exists() && file.isFile() && file.getName().endsWith(".so")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 加载assets中 library (存在于assets中于library中的文件同名)
     * @param context       context
     * @param assetLibFile  library 文件名
     */
    public static boolean loadLib(Context context, String assetLibFile)
    {
        return loadLib(context,assetLibFile,assetLibFile);
    }

    /**
     * 加载assets中 library
     * @param context           context
     * @param assetLibFile      原始文件名，assets中
     * @param targetLibFile     目标输出文件名，e.g. libraries 中 name
     */
    public static boolean   loadLib(Context context, String assetLibFile, String targetLibFile)
    {
        // An existing copy under targetLibFile is reused, so a changed asset keeps loading the
        // earlier copy.
        String libPath = copyToLibsDir(context,assetLibFile,targetLibFile);
        if (TextUtils.isEmpty(libPath))
        {
            return false;
        }
        MyLog.i("SL","load:"+libPath);
        System.load(libPath);
        return true;
    }
}
