/*
 * Static helpers that copy files from disk or app assets, pull native library entries out of an
 * archive, prune directory trees and pick a CPU ABI name. Both extract methods read the archive
 * entry by entry, keep only matching names, reject any target that canonicalizes outside the
 * output directory via isInsideDir, and return the directory of the last written entry only after
 * reaching the archive's end. getReleaseCPUAbi tries reflection on the class loader first, then
 * the loader's string form, then the system property that getCPUABI reads and caches in CPUABI.
 * BUFFER sets the chunk size for every copy loop.
 */
package com.talmetec.sdk.client.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talmetec.sdk.common.helper.FileHelper;
import com.talmetec.sdk.common.log.ClientLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PluginHelper {

    private static final String TAG = "PluginHelper";
    /**
     * Cache for getCPUABI; null means the property has not been read yet, and once set it is never
     * reset.
     */
    private static String CPUABI =null;

    /**
     * Overwrites outFile with inFile's bytes in BUFFER-sized chunks; any IOException, including a
     * missing input, is logged and turned into false instead of being thrown.
     */
    public static boolean copyFileFromOther(File inFile, File outFile)  {
        ClientLogger.i(TAG,  "copyFileFromOther enter");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inFile);
            fos = new FileOutputStream(outFile);
            byte[] buffers = new byte[BUFFER];
            int len = 0;
            while ((len = fis.read(buffers)) != -1) {
                fos.write(buffers, 0, len);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "copyFileFromOther read or write IOException = "+e.getMessage());
            return false;
        }finally {
            try {
                if(fis!=null){
                    fis.close();
                }
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike copyFileFromOther, this syncs the output to storage and rethrows the IOException
     * after logging, so failure reaches the caller as an exception and true is the only value ever
     * returned.
     */
    public static boolean copyFileFromAssets(Context context, String ASSETS_NAME, File outFile) throws IOException {
        ClientLogger.i(TAG,  "copyFileFromAssets enter");
        InputStream is = null;
        FileOutputStream fos =null;
        try {
            is = context.getApplicationContext().getAssets().open(ASSETS_NAME);

            fos = new FileOutputStream(outFile.getAbsolutePath());
            byte[] buffers = new byte[BUFFER];
            int len = 0;
            while ((len = is.read(buffers)) != -1) {
                fos.write(buffers, 0, len);
            }
            fos.flush();
            // Forces the written bytes onto the storage device before true is returned, not just
            // into the OS buffers.
            fos.getFD().sync();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "copyFileFromAssets read or write IOException = "+e.getMessage());
            throw e;

        }finally {
            try {
                if(is!=null){
                    is.close();
                }
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 4096 bytes, shared by every read and write loop here; as a static field it is set before any
     * method runs even though it is declared below them.
     */
    private static int BUFFER =1024*4;

    /**
     * Extracts entries next to the archive, keeping their relative paths, e.g. /data/x/p.apk with
     * entry lib/armeabi-v7a/libfoo.so and abi "armeabi-v7a" writes
     * /data/x/lib/armeabi-v7a/libfoo.so and returns /data/x/lib/armeabi-v7a. Returns null when the
     * archive cannot be opened, an entry fails, or nothing matched.
     */
    public static File releaseSoFromJar(String apkPath, String abi){
        ClientLogger.i(TAG,  "releaseSoFromJar enter "+apkPath);
        File apkFile = new File(apkPath);
        File releasedDir = null;
        File parent = null;
        FileInputStream apkFileInputStream = null;
        JarInputStream jarInputStream = null;
        try {
            apkFileInputStream = new FileInputStream(apkFile);
            jarInputStream = new JarInputStream(new BufferedInputStream(apkFileInputStream));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "FileNotFoundException");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "JarInputStream create IOException");
            FileHelper.closeIO(apkFileInputStream);
            return null;
        }

        // any failure while releasing an entry stops the loop and the result stays null
        while (true) {
            JarEntry jarEntry = null;
            try {
                // Positions the stream at this entry's data, so the read loop below sees only this
                // entry's bytes.
                jarEntry = jarInputStream.getNextJarEntry();
                if (jarEntry == null) {
                    ClientLogger.i(TAG,  "getNextJarEntry end");
                    releasedDir = parent;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                ClientLogger.i(TAG,  "getNextJarEntry IOException");
                break;
            }
            byte[] buffer = new byte[BUFFER];
            if (jarEntry.isDirectory()) {
                continue;
            }
            String entryName = jarEntry.getName();
            // Matching is by substring, so abi "armeabi" also accepts entries under
            // lib/armeabi-v7a/.
            if (!(entryName.contains("lib/") && entryName.contains(abi))) {
                continue;
            }
            File entryFile = new File(apkFile.getParent() + File.separator + entryName);
            // Names such as lib/../../x resolve outside the archive's directory and are skipped
            // rather than written.
            if (!isInsideDir(apkFile.getParent(), entryFile)) {
                ClientLogger.i(TAG,  "entry outside target dir " + entryName);
                continue;
            }
            // Overwritten for each written entry, so the returned directory belongs to the last
            // one extracted.
            parent = entryFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            BufferedOutputStream jos= null;
            try {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entryFile);
                    jos = new BufferedOutputStream(fos, BUFFER);
                    int length;
                    // -1 marks the end of the current entry, not of the whole archive.
                    while((length = jarInputStream.read(buffer,0,BUFFER)) != -1)
                        jos.write(buffer,0,length);
                    jos.flush();
                    fos.getFD().sync();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile create FileNotFoundException");
                    // Leaving the loop here keeps releasedDir null; the finally below still closes
                    // the output before the loop exits.
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile read or write IOException");
                    break;
                }
            }finally {
                try {
                    if(jos!=null){
                        jos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile close IOException");
                }
            }
        }

        // Closing the JarInputStream also closes the buffered and file streams it wraps.
        try {
            if(jarInputStream  !=null){
                jarInputStream.close();
            }
        }  catch (IOException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "jos close IOException");
        }
        return releasedDir;
    }

    /**
     * Same flow as releaseSoFromJar, but the output goes under outputDir, only entries whose names
     * also contain "libsdk_core.so" are written, and there is no sync to storage. The
     * ZipInputStream constructor throws no checked exception, so only a missing file is caught
     * when opening.
     */
    public static File releaseSoFromApk(String apkPath, String outputDir, String abi){
        ClientLogger.i(TAG,  "releaseSoFromApk enter "+apkPath);
        File apkFile = new File(apkPath);
        File releasedDir = null;
        File parent = null;
        ZipInputStream zis = null;
        try {
            FileInputStream apkFileInputStream = new FileInputStream(apkFile);
            zis = new ZipInputStream(new BufferedInputStream(apkFileInputStream));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "FileNotFoundException");
            return null;
        }

        // any failure while releasing an entry stops the loop and the result stays null
        while (true) {
            ZipEntry zipEntry = null;
            try {
                zipEntry = zis.getNextEntry();
                if (zipEntry == null) {
                    ClientLogger.i(TAG,  "getNextJarEntry end");
                    releasedDir = parent;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                ClientLogger.i(TAG,  "getNextJarEntry IOException");
                break;
            }
            byte[] buffer = new byte[BUFFER];
            if (zipEntry.isDirectory()) {
                continue;
            }
            String entryName = zipEntry.getName();
            if (!(entryName.contains("lib/") && entryName.contains(abi) && entryName.contains("libsdk_core.so"))) {
                continue;
            }
            File entryFile = new File(outputDir + File.separator + entryName);
            if (!isInsideDir(outputDir, entryFile)) {
                ClientLogger.i(TAG,  "entry outside target dir " + entryName);
                continue;
            }
            parent = entryFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            BufferedOutputStream jos= null;
            try {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entryFile);
                    jos = new BufferedOutputStream(fos, BUFFER);
                    int length;
                    while((length = zis.read(buffer,0,BUFFER)) != -1)
                        jos.write(buffer,0,length);
                    jos.flush();
                    // Closing here releases the file before the next entry; the finally block's
                    // second close on the same stream is harmless.
                    jos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile create FileNotFoundException");
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile read or write IOException");
                    break;
                }
            }finally {
                try {
                    if(jos!=null){
                        jos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ClientLogger.i(TAG,  "entryFile close IOException");
                }
            }
        }

        try {
            if(zis  !=null){
                zis.close();
            }
        }  catch (IOException e) {
            e.printStackTrace();
            ClientLogger.i(TAG,  "jos close IOException");
        }
        return releasedDir;
    }

    /**
     * Canonicalizes both paths so "..", "." and symbolic links are resolved before comparing. The
     * trailing separator stops a base of /data/x from accepting /data/xy/libfoo.so. Any
     * IOException during canonicalization counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String basePath = new File(baseDir + File.separator).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every file in the tree; each recursive call deletes its own directory only when
     * isNeedDeleteDir is true, so with false an empty directory skeleton remains, including dir
     * itself.
     */
    public static void deleteDirWihtFile(File dir, boolean isNeedDeleteDir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file,isNeedDeleteDir);
        }
        if (isNeedDeleteDir) {
            dir.delete();
        }
    }

    /**
     * Empties dir recursively and deletes its subdirectories, skipping any directory at any depth
     * named latestDirName; dir itself is never deleted. E.g. plugins holding v1 and v2 with
     * latestDirName "v2": v1 is emptied and removed, while v2's contents stay, and File.delete
     * fails on a non-empty v2 so it stays too.
     */
    public static void deleteDirWithFile(File dir, String latestDirName) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        if (dir.getName().equals(latestDirName)){
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()){
                deleteDirWithFile(file,latestDirName);
                // Runs after the recursive call has emptied the subdirectory, because File.delete
                // only succeeds on an empty directory.
                file.delete();
            }

        }
    }

    /**
     * Only direct child directories whose names contain oldDirName are removed, each through
     * deleteDirWithFile so a nested latestDirName directory survives; loose files in dir are left
     * alone.
     */
    public static void deleteOldDirWithFile(File dir, String latestDirName,String oldDirName) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        if (dir.getName().equals(latestDirName)){
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isDirectory() && file.getName().contains(oldDirName)){
                deleteDirWithFile(file,latestDirName);
                file.delete();
            }

        }
    }

    /**
     * Removes dir's direct files and clears each child directory; a child directory itself is
     * deleted afterwards only if it ended up empty, which with isNeedDeleteDir false means it had
     * no subdirectories.
     */
    public static void deleteFiles(File dir, boolean isNeedDeleteDir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()) {
                deleteDirWihtFile(file,isNeedDeleteDir);
                file.delete();
            }
        }
    }

    /**
     * Tries the class loader's native library paths, then its string form, then the device
     * property. The first two only ever yield "armeabi-v7a" or "armeabi", so "x86" or "arm64-v8a"
     * can only come from getCPUABI. An empty result falls back to "armeabi".
     */
    public static String getReleaseCPUAbi(ClassLoader loader) {

        String releaseCPUAbi = "";
        try {
            releaseCPUAbi = getReleaseCPUAbi2(loader);
        } catch (Exception e) {
            try {
                releaseCPUAbi = getReleaseCPUAbi3(loader);
            } catch (Exception e2) {
                releaseCPUAbi = getCPUABI();
            }
        }
        if (TextUtils.isEmpty(releaseCPUAbi)) {
            releaseCPUAbi = "armeabi";
        }
        return releaseCPUAbi;
    }

    /**
     * Reads the loader's "pathList" field, then that object's "nativeLibraryDirectories", which
     * may hold a File array or a List. Directories are scanned in order and the first ABI match
     * wins. Every other outcome throws, including SDK levels below ICE_CREAM_SANDWICH and a list
     * with no match, so the caller moves on to the next strategy.
     */
    private static String getReleaseCPUAbi2(ClassLoader loader) throws Exception {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Field pathList_Field = findField(loader, "pathList");
                Object pathList = pathList_Field.get(loader);
                if (pathList != null){

                    Field nativeLibraryDirectories = findField(pathList,"nativeLibraryDirectories");
                    if (nativeLibraryDirectories == null || nativeLibraryDirectories.get(pathList) == null) {
                        throw new Exception("not found cpu abi");
                    }else{
                        Object files = nativeLibraryDirectories.get(pathList);
                        List<File> filelsit = new ArrayList<>();
                        if (files instanceof File[]) {
                            File[] fa = (File[]) files;
                            filelsit = Arrays.asList(fa);
                        }else if (files instanceof List){
                            filelsit = (List) files;
                        }
                        if (filelsit != null && filelsit.size() > 0) {
                            for (int i = 0; i < filelsit.size(); i++) {
                                String name = filelsit.get(i).getAbsolutePath();

                                // "lib/armeabi-v7a" must be tested first because "lib/armeabi" is
                                // a prefix of it and would also match.
                                if (name.contains("lib/armeabi-v7a")) {
                                    return "armeabi-v7a";
                                } else if (name.contains("lib/armeabi")) {
                                    return "armeabi";
                                }
                            }
                        }
                    }

                }else{
                    throw new Exception("not found cpu abi");
                }

                // Reached when the directory list was empty or no entry named a known ABI.
                throw new Exception("not found cpu abi");
            } else {
                throw new Exception("not found cpu abi");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Looks for the native library path inside the loader's toString text, using the same
     * v7a-before-armeabi order; an empty string or no match throws.
     */
    private static String getReleaseCPUAbi3(ClassLoader loader) throws Exception {

        String currentCPUAbi = "";
        try {
            String abi = loader.toString();
            if (TextUtils.isEmpty(abi)) {
                throw new Exception("not found cpu abi");
            }
            if (abi.contains("lib/armeabi-v7a")) {
                currentCPUAbi = "armeabi-v7a";
            } else if (abi.contains("lib/armeabi")) {
                currentCPUAbi = "armeabi";
            } else {
                throw new Exception("not found cpu abi");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
        return currentCPUAbi;
    }

    /**
     * Walks from the instance's class up through each superclass and returns the first declared
     * field with that name, made accessible so private members can be read. It throws only after
     * reaching the top of the hierarchy without a match.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field;
                field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
            }
            clazz = clazz.getSuperclass();
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Runs getprop once per class load, reads only the first output line and maps it by substring.
     * x86 is tested first, so "x86_64" yields "x86"; anything unrecognised yields "armeabi". Any
     * exception, including a null line when there is no output, caches "armeabi".
     */
    public static String getCPUABI(){
        if(CPUABI ==null){
            try{
                String cpuAbi = null;
                Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                String line;
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                line = reader.readLine();
                if(line.contains("x86")){
                    cpuAbi ="x86";
                }else if(line.contains("arm64-v8a")){
                    cpuAbi ="arm64-v8a";
                }else if(line.contains("armeabi-v7a")){
                    cpuAbi ="armeabi-v7a";
                }else{
                    cpuAbi ="armeabi";
                }

                // Cached so later calls skip starting a new process.
                CPUABI = cpuAbi;
            }catch(Exception ex){
                CPUABI ="armeabi";
            }
        }

        return CPUABI;
    }

}
