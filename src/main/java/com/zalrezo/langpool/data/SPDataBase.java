/*
 * Builds every on-disk path the app uses, reads and writes files whose bytes are XOR-scrambled,
 * parses those files as JSON with Gson, unpacks zip archives, clears caches and reports internal
 * storage space. All paths start at App_Path and split into a system tree (kisys) and a user tree
 * (kiusr). filePathAt maps a mode alias to a folder under the system tree and creates that folder,
 * and most path methods call it and then add a stringToMd5-derived name ending in .gw. The usual
 * round trip is that a name method gives a path, writeFile scrambles a string with codeBuffer and
 * writes it on a background thread, and readFile later runs codeBuffer again on the bytes, which
 * restores them because XOR undoes itself. The size methods share the static total_size counter,
 * so those calls must not overlap.
 */
package com.zalrezo.langpool.data;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.AlipayUtils.Base64;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no per-instance state; the only mutable shared values
 * are total_size and the App_*_Path strings set when the class loads.
 */
@SuppressWarnings("all")
public class SPDataBase {
    /**
     * The extension given to nearly every generated data file name; pathOfPublishList and
     * pathOfPublishListByAllki also pass it as a page, which creates a folder literally named
     * ".gw".
     */
    public static final String K_SP_GW_Suffix = ".gw";
    /**
     * Suffix for the chapter memory file; memoryCategoryFilePathAndName builds cname + this +
     * ".gw", so "ee" gives "ee_memory_lib_chapter_in_book.gw".
     */
    public static final String K_SP_Memory_Chapter_Suffix = "_memory_lib_chapter_in_book";
    /**
     * Suffix for the per-section memory file, followed by the page and ".gw"; for example cname
     * "ee" and page "3" give "ee_memory_lib_section_in_3.gw".
     */
    public static final String K_SP_Memory_Section_Suffix = "_memory_lib_section_in_";
    public static final String K_SP_Memory_Expression_Suffix = "_memory_lib_expression_";
    /**
     * Holds the same text as K_SP_Memory_Expression_Suffix, so names built from either constant
     * with the same page come out the same.
     */
    public static final String K_SP_Memory_Expression_Video_Suffix = "_memory_lib_expression_";

    /**
     * Extracts every entry of the archive zipFileString/zipFileName into outPathString, keeping
     * each entry's relative path. It returns true only when the whole loop ends without an
     * IOException. On the first IOException it stops, keeps whatever files it already wrote and
     * returns false.
     */
    public static boolean upZipFile(String zipFileString, String zipFileName,String outPathString) {
        try {
            File outPathFileFinal = new File(outPathString);
            // The output folder is created before any entry is read, so its canonical path used in
            // the containment check below refers to a real folder.
            if (!outPathFileFinal.exists()) {
                outPathFileFinal.mkdirs();
            }
            File zipFileNameFinal = new File(zipFileString, zipFileName);
            ZipFile zipFile = new ZipFile(zipFileNameFinal);
            Enumeration enumeration = zipFile.entries();
            ZipEntry zipEntry = null;

            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry)enumeration.nextElement();
                InputStream is = zipFile.getInputStream(zipEntry);
                // Entry names are joined to the output folder with a separator; for example out
                // "/x/out" and entry "a/b.txt" give "/x/out/a/b.txt".
                String outPathend = outPathString + File.separator + zipEntry.getName();

                String entryPathFinal3 = outPathend;
                // The trim applies to the whole joined path, so an entry name with trailing spaces
                // lands on the trimmed file name.
                entryPathFinal3 = entryPathFinal3.trim();
                // skip entries that would end up outside the target folder
                File entryTarget = new File(entryPathFinal3);
                // The prefix has a separator added so that a sibling such as "/x/out2" does not
                // pass as inside "/x/out"; an entry "../evil" resolves to "/x/evil" and is
                // skipped, and an entry that resolves to the output folder itself is skipped too.
                if (!entryTarget.getCanonicalPath().startsWith(outPathFileFinal.getCanonicalPath() + File.separator)) {
                    is.close();
                    continue;
                }
                // Directory entries only create folders; archives that list no directory entries
                // still extract, because the file branch creates missing parents itself.
                if (zipEntry.isDirectory()) {
                    File entryPathDirect = new File(entryPathFinal3);
                    if (!entryPathDirect.exists()) {
                        entryPathDirect.mkdirs();
                    }
                } else {
                    File fileDir = new File(entryPathFinal3);
                    String fileDirStr = fileDir.getParent();
                    String fileStr = fileDir.getName();
                    File fileFile = new File(fileDirStr, fileStr);
                    // A missing file gets its parent folders and an empty file first; a file that
                    // already exists is overwritten, because the FileOutputStream below truncates
                    // it.
                    if (!fileFile.exists()) {
                        File filesFileFinal = fileFile.getParentFile();
                        if (!filesFileFinal.exists()) {
                            filesFileFinal.isDirectory();
                            filesFileFinal.mkdirs();
                        }
                        fileFile.createNewFile();
                    }
                    OutputStream os = new FileOutputStream(fileFile);
                    int bRead;

                    // A new 1 MB copy buffer is allocated for each file entry.
                    byte[] fls = new byte[1024 * 1024];

                    // Copies until read returns -1 at the end of the entry.
                    while ((bRead = is.read(fls)) > 0) {
                        os.write(fls, 0, bRead);
                    }
                    is.close();
                    os.close();
                }
            }
            return  true;
        } catch (IOException iOException) {
            ThrowableExtension.printStackTrace(iOException);
        }
        return false;
    }

    /**
     * Reads path through readFile, so the file must be codeBuffer-scrambled, then parses a JSON
     * array of strings. Returns null when parsing throws, and also when the file is missing or
     * empty, since readFile then yields "" and Gson returns null for empty input.
     */
    public static List<String> readDataBaseFileByStringList(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type listStrType = new TypeToken<List<String>>(){}.getType();
            List<String> knowledgeList = gson.fromJson(jsonString, listStrType);
            return knowledgeList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Same read-and-parse path as readDataBaseFileByStringList, but expects a JSON object whose
     * values are strings; null on empty input or failure.
     */
    public static Map<String, String> readDataBaseFileByStringMap(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type mapStrType = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> knowledgeMap = gson.fromJson(jsonString, mapStrType);
            return knowledgeMap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Expects a JSON object that maps each key to an array of strings; an empty or unreadable file
     * gives null.
     */
    public static Map<String, List<String>> readDataBaseFileByStringListMap(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type mapStrType = new TypeToken<Map<String, List<String>>>(){}.getType();
            Map<String, List<String>> knowledgeMap = gson.fromJson(jsonString, mapStrType);
            return knowledgeMap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Expects a JSON object that maps each key to an array of ParagraphBean objects, built by Gson
     * from the JSON field names; null on empty input or failure.
     */
    public static Map<String, List<ParagraphBean>> readDataBaseFileByParagraphListMap(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type mapStrType = new TypeToken<Map<String, List<ParagraphBean>>>(){}.getType();
            Map<String, List<ParagraphBean>> knowledgeMap = gson.fromJson(jsonString, mapStrType);
            return knowledgeMap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Expects a JSON object that maps each key to an array of OutlineBean objects; null on empty
     * input or failure.
     */
    public static Map<String, List<OutlineBean>> readDataBaseFileByOutlineListMap(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type mapStrType = new TypeToken<Map<String, List<OutlineBean>>>(){}.getType();
            Map<String, List<OutlineBean>> knowledgeMap = gson.fromJson(jsonString, mapStrType);
            return knowledgeMap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Expects a JSON object that maps each key to a single OutlineBean; null on empty input or
     * failure.
     */
    public static Map<String, OutlineBean> readDataBaseFileByOutlineBeanMap(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type mapStrType = new TypeToken<Map<String, OutlineBean>>(){}.getType();
            Map<String, OutlineBean> knowledgeMap = gson.fromJson(jsonString, mapStrType);
            return knowledgeMap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Expects a top-level JSON array of OutlineBean objects; null on empty input or failure.
     */
    public static List<OutlineBean> readDataBaseFileByOutlineBeanList(String path) {
        try {
            String jsonString = readFile(path);
            Gson gson = MyUtil.getGson();
            Type listStrType = new TypeToken<List<OutlineBean>>(){}.getType();
            List<OutlineBean> knowledgeList = gson.fromJson(jsonString, listStrType);
            return knowledgeList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Like readFile but unscrambles with deCodeBufferBySimple; the two schemes use different
     * masks, so a file must be read with the one that matches how it was written. Returns "" when
     * the file can't be opened.
     */
    public static String readFileByCodeSimple(String path) {
        String str = "";
        try{
            FileInputStream fins = new FileInputStream(path);
            // The buffer is sized by available() and filled by a single read call before decoding.
            byte[] buffer = new byte[fins.available()];
            fins.read(buffer);
            deCodeBufferBySimple(buffer);
            str = new String(buffer, "UTF-8");
            fins.close();
        } catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * The main read path, paired with writeFile: the bytes are run through codeBuffer again, which
     * reverses the XOR applied on write, and then decoded as UTF-8. Any failure, such as a missing
     * file, is printed and yields "".
     */
    public static String readFile(String path){
        String str = "";
        try{
            FileInputStream fins = new FileInputStream(path);
            byte[] buffer = new byte[fins.available()];
            fins.read(buffer);
            deCodeBuffer(buffer);
            str = new String(buffer, "UTF-8");
            fins.close();
        } catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * span and path are joined without a separator, so span must already end with one, as every
     * filePathAt result does.
     */
    public static String readFile(String span, String path){
        String str = "";
        String fullPath = span + path;
        str = readFile(fullPath);
        return str;
    }

    /**
     * Reads a file from the app's bundled assets and unscrambles it with the same codeBuffer
     * scheme as readFile; a zero-length asset returns "" at once, and any failure also yields "".
     */
    public static String readAssetsFile(String fileName){
        String result = "";
        try {
            InputStream in = MyApplication.getContext().getAssets().open(fileName);
            int lenght = in.available();
            if (lenght == 0) {
                in.close();
                return "";
            }
            byte[] buffer = new byte[lenght];
            in.read(buffer, 0, lenght);
            deCodeBuffer(buffer);
            result = new String(buffer,"UTF-8");
            in.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Scrambles msg with enCodeString and writes it to span + path on a new thread, so the method
     * returns before the write has happened; a readFile call made right after it may still see the
     * old or no file. Errors are only printed, so callers get no failure signal. The parent folder
     * must already exist, because FileOutputStream does not create folders.
     */
    public static void writeFile(final String span, final String path, final String msg){
        Thread thread = new Thread(){
            public void run(){
                try{
                    // The old file is removed before the stream opens; if the target is a
                    // directory, deleteSingleFile leaves it, and the open then fails into the
                    // catch.
                    deleteExistFile(span, path);
                    FileOutputStream fouts = new FileOutputStream(span + path);
                    // enCodeString uses the platform default charset, which is UTF-8 on Android,
                    // matching the UTF-8 decode in readFile.
                    byte[] out = enCodeString(msg);
                    fouts.write(out);
                    fouts.close();
                } catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        thread.start();
    }

    /**
     * Same background write as writeFile but with the raw bytes of msg and no scrambling; such
     * files must not be read with readFile, which would scramble them.
     */
    public static void writeFilePlain(final String span, final String path, final String msg){
        Thread thread = new Thread(){
            public void run(){
                try{
                    deleteExistFile(span, path);
                    FileOutputStream fouts = new FileOutputStream(span + path);
                    fouts.write(msg.getBytes());
                    fouts.close();
                } catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        thread.start();
    }

    /**
     * Writes msg unscrambled on a background thread through fileObjectByPath, which creates the
     * span folder and the file first, so unlike writeFile it works when the folder is missing.
     * FileWriter truncates any old content, and try-with-resources closes the writer even when
     * write throws.
     */
    public static void writeFilePlainByString(final String span, final String path, final String msg){
        Thread thread = new Thread(){
            public void run(){
                File file = SPDataBase.fileObjectByPath(span, path);
                try (BufferedWriter result = new BufferedWriter(new FileWriter(file))) {
                    result.write(msg);
                    result.flush();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }; thread.start();
    }

    /**
     * Copies the asset at folder + fileName_in to the absolute path fileName_out, so a non-empty
     * folder must end with "/". Failures are logged and return false; true means the whole copy
     * ran.
     */
    public static boolean copyBundleFile(String fileName_out, String folder, String fileName_in) {
        try {
            InputStream myInput = MyApplication.getContext().getAssets().open(folder + fileName_in);
            OutputStream myOutput = new FileOutputStream(fileName_out);
            byte[] buffer = new byte[100 * 1024];
            int length;
            // read returns -1 only at the end of the asset, so the loop also accepts a 0-length
            // read and writes nothing for it.
            while((length = myInput.read(buffer)) >= 0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myInput.close();
        } catch(Exception e) {
            LogUtil.printError("Error InstallUpdateEntity handleInstallDatabase", e);
            return false;
        }
        return true;
    }

    /**
     * Creates the folder and any missing parents; if a plain file already sits at path, nothing is
     * created, and mkdirs failures are ignored.
     */
    public static void checkAndCreatDirectory(String path) {
        File file = new File(path);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Ensures the folder span exists, then makes an empty file named path inside it if none
     * exists, and returns that File either way; createNewFile failures are only printed.
     */
    public static File fileObjectByPath(String span, String path) {
        File file = new File(span);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        File result = new File(file, path);
        if (!result.exists()) {
            try {
                result.createNewFile();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Counts a path as present only when its total size is above zero, so a zero-byte file or a
     * folder holding only empty files returns false.
     */
    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            long length = getFileLength(file);
            if (length == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Running byte total shared by getFileLength, formatFileLength and getStoragePercentageSelf;
     * because it is one static value, two size calls running at once would corrupt each other's
     * result.
     */
    private static long total_size;

    /**
     * Resets the shared counter and then walks the tree; for a folder holding files of 100 and 250
     * bytes and a subfolder with a 50-byte file the result is 400.
     */
    public static long getFileLength(File file) {
        total_size = 0;
        formatFileLength(file);
        return total_size;
    }

    /**
     * Recursively adds the length of every plain file under file into total_size; a missing path
     * adds nothing, and the return value is the running total, not this subtree alone.
     */
    private static long formatFileLength(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] childrens = file.listFiles();
                for(File mFile : childrens) {
                    formatFileLength(mFile);
                }
            } else {
                total_size = total_size + file.length();
            }
        }
        return total_size;
    }

    /**
     * Advances a stored counter by one step on each call ("1" through "9", then back to "" so the
     * next call starts again at "1") and then deletes cached audio. flag is set to "" in every
     * branch, so each call clears the same folder, pathOfAudio("ee", ""), whatever the counter
     * holds; for example a stored "3" becomes "4".
     */
    public static void deleteDownloadCacheByOneFolder () {
        String flag = "";
        String downloadCacheColor = SettingEntity.loadSettingItem("app-delete-download-cache-folder");
        // When SPStringUtil.isEmpty is true for the stored value, the counter starts at "1".
        if (SPStringUtil.isEmpty(downloadCacheColor)) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "1");
        } else if (downloadCacheColor.equals("1")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "2");
        } else if (downloadCacheColor.equals("2")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "3");
        } else if (downloadCacheColor.equals("3")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "4");
        } else if (downloadCacheColor.equals("4")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "5");
        } else if (downloadCacheColor.equals("5")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "6");
        } else if (downloadCacheColor.equals("6")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "7");
        } else if (downloadCacheColor.equals("7")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "8");
        } else if (downloadCacheColor.equals("8")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "9");
        } else if (downloadCacheColor.equals("9")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "");
        } else if (downloadCacheColor.equals("")) {
            flag = "";
            SettingEntity.saveSettingItem("app-delete-download-cache-folder", "1");
        }
        // With an empty name, pathOfAudio returns the audio folder itself rather than a one-letter
        // subfolder, and deleteFileDir removes the files under it but keeps the folders.
        deleteFileDir(new File(pathOfAudio("ee", flag)));
    }

    /**
     * Clears the same audio folder as deleteDownloadCacheByOneFolder without touching the stored
     * counter.
     */
    public static void deleteAudioCache() {
        deleteFileDir(new File(pathOfAudio("ee", "")));
    }

    /**
     * Clears recordings under the user tree; the private pathOfAudioRecordFilePath gives the same
     * folder for any course name.
     */
    public static void deleteRecordCache() {
        String path = pathOfAudioRecordFilePath("ccee");
        deleteFileDir(new File(path));
    }

    /**
     * Deletes every plain file under file recursively but never deletes a directory, so the folder
     * structure stays in place and only emptied.
     */
    public static void deleteFileDir(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File mFile : files) {
                    deleteFileDir(mFile);
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * span and string are joined without a separator, so span must end with one.
     */
    public static void deleteExistFile(String span, String string){
        String fileString = span + string;
        deleteSingleFile(fileString);
    }

    /**
     * Deletes one plain file; a directory path is left alone and a missing path is a no-op.
     */
    public static void deleteSingleFile(String fileString){
        File file = new File(fileString);
        if(file.isDirectory()) {
            return;
        }
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Same rule as the String overload for an existing File object: directories are skipped and a
     * missing file is a no-op.
     */
    public static void deleteSingleFile(File file){
        if(file.isDirectory()) {
            return;
        }
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Free bytes on the internal data partition, the same value as getAvailableInternalMemorySize.
     */
    public static long getAvailableSize() {
        return getAvailableInternalMemorySize();
    }

    /**
     * The free internal space as a localized, human-readable size string.
     */
    public static String getAvailableSizeByString() {
        return fromFileSize(getAvailableInternalMemorySize());
    }

    /**
     * Percent of total internal storage used by the files under the ccee audio folder, truncated
     * toward zero; 512 MB of 64 GB gives 512*100/65536 = 0, and 20 GB of 64 GB gives 2000/64 = 31.
     */
    public static int getStoragePercentageSelf() {
        int percentage = 0;
        String path = pathOfAudio("chinese-english", "");
        File filePath = new File(path);
        total_size = 0;
        long totalMemory = getTotalInternalMemorySize();
        long myMemory = getFileLength(filePath);
        // Multiplying by 100 before dividing keeps whole-percent precision, and the math stays in
        // long, so large byte counts don't overflow.
        percentage = (int)(myMemory * 100/totalMemory);
        return percentage;
    }

    /**
     * Percent of internal storage still free, truncated; 16 GB free out of 64 GB gives 1600/64 =
     * 25.
     */
    public static int getStoragePercentageAvailable() {
        int percentage = 0;
        long availableMemory = getAvailableInternalMemorySize();
        long totalMemory = getTotalInternalMemorySize();
        percentage = (int)(availableMemory * 100/totalMemory);
        return percentage;
    }

    //是否有外部SD卡,是否安装SDcard
    public static boolean externalSD() {
        // Only the MEDIA_MOUNTED state counts, so a card mounted read-only or absent reports
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True when free internal space is at or below 3 MB (3,145,728 bytes).
     */
    public static boolean isMemoryFull() {
        //默认存储3M
        long leavSize = 3 * 1024 * 1024;
        // The comparison is <=, so exactly 3 MB free already counts as full.
        return getAvailableInternalMemorySize() <= leavSize;
    }

    /**
     * True when free internal space is at or below 20 MB (20,971,520 bytes).
     */
    public static boolean isMemoryNotEnough() {
        //默认存储20M
        long leavSize = 20 * 1024 * 1024;
        return getAvailableInternalMemorySize() <= leavSize;
    }

    /**
     * The url argument plays no part; the result depends only on whether free internal space is at
     * or below 100 MB (104,857,600 bytes).
     */
    public static boolean isMemoryNotEnoughByBigFile(String url) {
        //默认存储100M
        long leavSize = 100 * 1024 * 1024;
        return getAvailableInternalMemorySize() <= leavSize;
    }

    /**
     * True when free internal space is at or below 30 MB (31,457,280 bytes).
     */
    public static boolean isMemoryNotEnoughByInstall() {
        //默认存储30M
        long leavSize = 30 * 1024 * 1024;
        return getAvailableInternalMemorySize() <= leavSize;
    }

    /*
    *获取内存存储空间，返回的是字节数
     */
    public static long getAvailableInternalMemorySize() {
        // Measures the partition that holds the data directory, which is where the internal-space
        // checks above look.
        File path = Environment.getDataDirectory();
        StatFs state = new StatFs(path.getPath());
        long blockSize = state.getBlockSize();//获取Block的size
        long availableBlocks = state.getAvailableBlocks();//获取可用的Blocks的数量
        // Both factors were stored in long variables first, so the product can't overflow int;
        // 4096-byte blocks times 3,000,000 free blocks is 12,288,000,000 bytes, far above the int
        // range.
        return availableBlocks*blockSize;
    }

    /**
     * Capacity of the data partition in bytes, computed the same way from the total block count;
     * it is the divisor in both percentage methods.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs state = new StatFs(path.getPath());
        long blockSize = state.getBlockSize();//获取Block的size
        long totalBlocks = state.getBlockCount();//获取Blocks的总数量
        return totalBlocks*blockSize;
    }

    /*
    *获取SD卡存储空间，返回的是字节数
     */
    public static long getAvailableExternalMemorySize() {
        // Returns -1 when external storage is not mounted, so callers must check for that before
        // treating the result as a size.
        if (externalSD()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs state = new StatFs(path.getPath());//传入一个路径
            long blockSize = state.getBlockSize();//获取Block的size
            long availableBlocks = state.getAvailableBlocks();//获取可用的Blocks的数量
            return availableBlocks*blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Formats a byte count as a localized size string using the application context.
     */
    public static String fromFileSize(long size) {
        return Formatter.formatFileSize(MyApplication.getContext(), size);
    }

    /**
     * Unscrambles buf in place with one mask for even indexes and another for odd ones; a null
     * buffer is ignored, and running it twice restores the input. It is not interchangeable with
     * codeBuffer.
     */
    public static void deCodeBufferBySimple(byte[] buf) {
        int i=0;
        int len;
        int b;
        if(buf==null) return ;

        len=buf.length;
        while(i<len) {
            b=buf[i];
            // Index parity picks the mask: indexes 1, 3, 5 use one, and 0, 2, 4 use the other.
            if(i%2==1) b=b^(byte)0x8b;
            else b=b^(byte)0xa3;
            buf[i]=(byte)b;
            i=i+1;
        }

    }

    /**
     * Returns the default-charset bytes of string scrambled by codeBuffer, or null for null input;
     * the returned array is new, and string is not changed.
     */
    public static byte[] enCodeString(String string){
        if(string==null) return null;

        byte[] buffer = string.getBytes();
        codeBuffer(buffer);
        return buffer;
    }

    /**
     * Applies codeBuffer after a null check; because XOR undoes itself, decoding is the same
     * operation as encoding.
     */
    public static void deCodeBuffer(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        codeBuffer(buffer);
    }

    //简单加密： 异或
    public static void codeBuffer(byte[] buffer) {
        // Scrambles buffer in place: every even index is XORed with three fixed bytes and every
        // odd index with three others, so each parity in effect gets one fixed mask. Applying it
        // twice returns the original bytes, which is why writeFile and readFile both call it.
        int index, len;

        if(buffer==null) return;

        final byte xorHex = (byte)0xa5;
        final byte xorHex0 = (byte)0x2e;
        final byte xorHex1 = (byte)0x66;
        final byte xorHex2 = (byte)0xd2;

        final byte xorHex21 = (byte)0xe3;
        final byte xorHex22 = (byte)0x36;


        len = buffer.length;
        index = 0;
        while (index < len) {
            int b = buffer[index];
            // Odd indexes take the xorHex21, xorHex and xorHex22 masks, and even indexes take
            // xorHex0, xorHex1 and xorHex2.
            if (index%2==1) {
                b=b^xorHex21;
                b=b^xorHex;
                b=b^xorHex22;
            } else {
                b=b^xorHex0;
                b=b^xorHex1;
                b=b^xorHex2;
            }
            // The byte was widened to int for the XOR; the cast back keeps only the low eight
            // bits.
            buffer[index] = (byte) b;
            index++;
        }
    }

    //简单加密
    public static void decodeByteArray(byte[] buffer) {
        // Unscrambles buffer in place with three masks that repeat by index modulo 3: indexes 0
        // and 3 use xorsKey1, 1 and 4 use xorsKey2, 2 and 5 use xorsKey3. It undoes itself, and a
        // null buffer is ignored.
        if(buffer==null) return;

        final byte xorsKey1 = 0x36;
        final byte xorsKey2 = 0x6a;
        final byte xorsKey3 = (byte)0xa5;

        for(int i=0;i<buffer.length;i++){
            if(i%3==1){
                int buf = (int)buffer[i];
                buf = buf^xorsKey2;
                buffer[i] = (byte)buf;
            } else if(i%3==2){
                int buf = (int)buffer[i];
                buf = buf^xorsKey3;
                buffer[i] = (byte)buf;
            } else {
                int buf = (int)buffer[i];
                buf = buf^xorsKey1;
                buffer[i] = (byte)buf;
            }
        }
    }

    /**
     * Fixed length of the key tail that encodeStringCommon appends and decodeStringCommon strips,
     * and the period after which codeWithMD5String starts the key over.
     */
    private static final int BASE64_KEY_COUNT = 32;

    //二次加密,可用于网络
    public static String enCodeNetworkString(String msg){
        // Two layers for text sent over the network: codeBuffer scrambling, then Base64.
        // deCodeNetworkString reverses both; null input returns null.
        if(msg==null) return null;
        byte[] buffer = msg.getBytes();

        codeBuffer(buffer);
        String tmpString = Base64.encode(buffer);
        SPStringUtil.base64Encode(buffer);
        return tmpString;
    }

    /**
     * Base64-decodes string and unscrambles the bytes with codeBuffer. If decoding yields null,
     * codeBuffer skips it and building the String throws into the catch, so the result is "".
     */
    public static String deCodeNetworkString(String string){
        if(string==null) return null;

        byte[] buffer = Base64.decode(string);
        codeBuffer(buffer);
        String tmpString = "";
        try{
            tmpString = new String(buffer,"UTF-8");
        } catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return tmpString;
    }

    /**
     * encodeStringCommon followed by the URL-safe character swap; an empty result stays empty.
     */
    public static String encodeStringCommonByURL(String msg){
        String tmpString = SPDataBase.encodeStringCommon(msg);
        if(!SPStringUtil.isEmpty(tmpString)){
            tmpString = SPDataBase.filterBase64StringByURL(tmpString);
        }
        return tmpString;
    }

    /**
     * Builds Base64 of a byte layout: the message XORed with a repeating key and then with 0x69,
     * followed by the key bytes XORed with 0x69, then zero padding up to 32 tail bytes. For
     * example a 2-byte message with a 32-byte key gives a 34-byte array before Base64. Null input
     * returns "".
     */
    public static String encodeStringCommon(String msg){
        if(msg==null) return "";
        String tmpString = "";
        // The key is the stringToMd5 value of msg itself, so the same message always yields the
        // same output; checkNull stands in when the digest is null.
        byte keyBuff[] = SPStringUtil.checkNull(MyUtil.stringToMd5(msg)).getBytes();
        int len = keyBuff.length;
        // A key of no bytes, or of more than BASE64_KEY_COUNT bytes, makes the method return "".
        if(len>0 && len<=BASE64_KEY_COUNT){
            byte[] buffer = msg.getBytes();
            codeWithMD5String(buffer,keyBuff);

            // The tail always takes 32 slots; slots beyond a shorter key stay zero, while
            // decodeStringCommon still reads all 32 as key.
            byte[] eBuff = new byte[buffer.length+BASE64_KEY_COUNT];
            for(int i=0;i<buffer.length;i++) eBuff[i] = (byte)(buffer[i] ^ (byte)0x69);

            int eLen = buffer.length;
            // The key is written right after the message bytes, so the decoder can split at length
            // − 32.
            for(int j=0;j<keyBuff.length;j++) eBuff[j+eLen] = (byte)(keyBuff[j] ^ (byte)0x69);
            tmpString = Base64.encode(eBuff);
        }
        return tmpString;
    }

    /**
     * Undoes the URL-safe swap, then decodes; an empty input passes straight to
     * decodeStringCommon.
     */
    public static String decodeStringCommonByURL(String string){
        if(!SPStringUtil.isEmpty(string)){
            string = SPDataBase.restoreFromBase64StringByURL(string);
        }
        return SPDataBase.decodeStringCommon(string);
    }

    /**
     * Reverses encodeStringCommon: strips 0x69 from every byte, treats the last 32 bytes as the
     * key and the rest as the message, then removes the key XOR. For 34 decoded bytes, uLen is 2,
     * bytes 0–1 are the message and 2–33 the key.
     */
    public static String decodeStringCommon(String string){
        if(string==null) return "";
        byte[] eBuff = Base64.decode(string);
        if(eBuff==null) return "";
        int len = eBuff.length;
        // 32 bytes or fewer leaves no room for a message, so the result is "". An empty message
        // encodes to exactly 32 bytes, so it decodes back to "" as well.
        if(len<=BASE64_KEY_COUNT) return "";

        int uLen = len-BASE64_KEY_COUNT;
        byte[] buffer = new byte[uLen];
        byte[] keyBuff = new byte[BASE64_KEY_COUNT];
        for(int i=0;i<eBuff.length;i++){
            byte tmp = (byte)(eBuff[i] ^ (byte)0x69);
            if(i<uLen){
                buffer[i] = tmp;
            } else {
                keyBuff[i-buffer.length] = tmp;
            }
        }
        // The same repeating-key XOR is applied again, which cancels the first layer added on
        // encode.
        codeWithMD5String(buffer,keyBuff);
        String tmpString = "";
        try{
            tmpString = new String(buffer,"UTF-8");
        } catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return tmpString;
    }

    /**
     * XORs buffer in place with keyBuff, starting the key over every 32 bytes. For a 70-byte
     * buffer, bytes 0–31 and 32–63 use key bytes 0–31, and bytes 64–69 use key bytes 0–5. keyBuff
     * must therefore hold at least min(32, buffer.length) bytes.
     */
    public static void codeWithMD5String(byte[] buffer,byte[] keyBuff) {
        int i = 0;
        int j = 0;
        while(i < buffer.length) {
            while(j<BASE64_KEY_COUNT && i<buffer.length){
                buffer[i] = (byte)(buffer[i] ^ keyBuff[j]);
                i = i + 1;
                j = j + 1;
            }
            // Resetting j after each 32-byte block is what makes the key repeat.
            j = 0;
        }
    }

    /**
     * Makes Base64 text safe in a URL by swapping "+" for "-", "/" for "_" and "=" for "."; for
     * example "ab+/==" becomes "ab-_..". Null gives "".
     */
    public static String filterBase64StringByURL(String string){

        if(string==null) return "";
        String tmpString = "";
        tmpString = string.replace("+","-");
        tmpString = tmpString.replace("/","_");
        tmpString = tmpString.replace("=",".");

        return tmpString;
    }

    /**
     * Reverses filterBase64StringByURL; standard Base64 never holds "-", "_" or ".", so every one
     * of them maps back; "ab-_.." becomes "ab+/==". Null gives "".
     */
    public static String restoreFromBase64StringByURL(String string){

        if(string==null) return "";
        String tmpString = "";
        tmpString = string.replace("-","+");
        tmpString = tmpString.replace("_","/");
        tmpString = tmpString.replace(".","=");

        return tmpString;
    }

    /**
     * Reads key from currentObj as a trimmed string. A null object or key returns "" at once; a
     * missing key throws inside getString and is logged, and the empty value is then passed
     * through checkNull(…, true).
     */
    public static String getStringWithJsonObject(JSONObject currentObj, String key) {
        String returnStr = "";
        if (currentObj == null || key == null) {
            return returnStr;
        }
        try {
            String str = currentObj.getString(key);
            returnStr = SPStringUtil.checkNull(str).trim();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return SPStringUtil.checkNull(returnStr,true);
    }

    /**
     * For example mode "ee" gives "ee-service.gw".
     */
    public static String fileNameOfService(String mode) {
        return mode+"-service.gw";
    }

    public static String urlOfLocalErrorHtml() {
        return "file:///android_asset/bundle/web_error.html";
    }

    /**
     * The same text as the system-tree folder name, so the bundle zip and the folder share a base
     * name.
     */
    public static String fileNamePrefixOfAllki() {
        return "kisys";
    }

    public static String fileNameOfAllkiZip() {
        String name = fileNamePrefixOfAllki() + ".zip";
        return name;
    }

    /**
     * The root of the system tree, ending with a separator.
     */
    public static String pathOfAllki() {
        return App_Sys_Data_Path;
    }

    /**
     * Always returns the empty string.
     */
    public static String pathOfService() {
        String path = "";
        return path;
    }

    /**
     * mode plays no part; every mode gets the same "moreLib.gw".
     */
    public static String fileNameOfMore(String mode) {
        String name = "moreLib.gw";
        return name;
    }

    public static String fileNameOfSelfApk() {
        String name = "kisys.apk";
        return name;
    }

    /**
     * The publish list names differ only by number: "0.gw" local, "1.gw" network, "2.gw" this one,
     * and the bundled copy lives under "bundlezip/".
     */
    public static String fileNameOfPublishListByAllki(){
        return "2.gw";
    }

    /**
     * Resolves to the ccee folder plus a subfolder named ".gw", which filePathAt creates.
     */
    public static String pathOfPublishListByAllki(){
        String gw = K_SP_GW_Suffix;
        String path = SPDataBase.filePathAt("chinese-english", gw);
        return path;
    }

    /**
     * The temp folder sits directly under App_Path, outside both the system and user trees, and is
     * created on each call.
     */
    public static String tempFilePath(){
        String path = App_Path + "temp" + File.separator;
        checkAndCreatDirectory(path);
        return path;
    }

    /**
     * The package folder also sits directly under App_Path and is created on each call.
     */
    public static String appPackageFilePath(){
        String path = App_Path + "apk" + File.separator;
        checkAndCreatDirectory(path);
        return path;
    }

    public static String fileNameOfPublishListByLocal(){
        return "0.gw";
    }

    public static String fileNameOfPublishListByBundle(){
        return "bundlezip/0.gw";
    }

    public static String fileNameOfPublishListByNetwork(){
        return "1.gw";
    }

    public static String fileNameOfPublishListByNetworkZip(){
        return "1.zip";
    }

    /**
     * Resolves to the com folder plus a subfolder named ".gw", created on the call.
     */
    public static String pathOfPublishList() {
        String gw = K_SP_GW_Suffix;
        String path = SPDataBase.filePathAt("common", gw);
        return path;
    }

    /**
     * These paths are set once when the class loads, in textual order, so MyApplication must
     * already have a context then. They are public and not final; reassigning App_Path later does
     * not update the three paths derived from it.
     */
    public static String App_Path = MyApplication.getContext().getExternalFilesDir(null) + File.separator;
    /**
     * System data tree; filePathAt puts every mode folder under it.
     */
    public static String App_Sys_Data_Path = SPDataBase.App_Path + "kisys" + File.separator;
    /**
     * User data tree; userFilePathAt puts its folders under it.
     */
    public static String App_Usr_Data_Path = SPDataBase.App_Path + "kiusr" + File.separator;
    /**
     * The same folder, as a string, that pathOfAudio("ee", "") returns.
     */
    public static String App_Audio_File_Path = SPDataBase.App_Sys_Data_Path + "ee" + File.separator + "audio" + File.separator;

    /**
     * Sentence index files live in the user statistic folder, so they sit apart from the system
     * tree.
     */
    public static String sentenceIndexFilePathAndName(String string,String flag) {
        String path = statisticFilePath();
        String name = sentenceIndexFileName(string,flag);
        return path + name;
    }

    /**
     * The name depends only on flag: the first character of its stringToMd5 value is combined with
     * a fixed text and digested again, so every flag whose digest starts with the same character
     * maps to the same file. Empty flag or digest returns "".
     */
    public static String sentenceIndexFileName(String string,String flag) {
        if(SPStringUtil.isEmpty(flag)) return "";

        String str = MyUtil.stringToMd5(flag);
        if(SPStringUtil.isEmpty(str)) return "";

        str = str.substring(0, 1);
        String name = MyUtil.stringToMd5(str+"-sentence-chn") + K_SP_GW_Suffix;
        return name;
    }

    /**
     * Empty lang returns ""; otherwise the name is the digest of lang + "-link-collect" plus
     * ".gw".
     */
    public static String linkCollectFileName(String lang) {
        if(SPStringUtil.isEmpty(lang)) return "";

        String name = MyUtil.stringToMd5(lang+"-link-collect") + K_SP_GW_Suffix;
        return name;
    }

    /**
     * bookId plays no part; every book shares the com/sectionoutline folder.
     */
    public static String sectionOutlineMapFilePath(String bookId) {
        String path = SPDataBase.filePathAt("common","sectionoutline");
        return path;
    }

    /**
     * Builds the same name pattern as chapterOutlineFileName; the two kinds of outline are kept
     * apart only by their folders.
     */
    public static String sectionOutlineFileName(String section, String lang) {
        String name = section + "-book-"+ lang + "-outline" + ".txt";
        return name;
    }

    public static String chapterOutlineMapFilePath(String bookId) {
        String path = SPDataBase.filePathAt("common","chapter-outline");
        return path;
    }

    public static String chapterOutlineFileName(String section, String lang) {
        String name = section + "-book-"+ lang + "-outline" + ".txt";
        return name;
    }

    public static String chapterStoryMapFilePath(String bookId, String lang) {
        // The page already ends with "/", so the folder path ends with two separators, which the
        // file system treats as one.
        String path = SPDataBase.filePathAt("common","chapter-story/");
        return path;
    }

    /**
     * chapterName plays no part; for example lang "en" and section "s1" give
     * "en-s1-story-expression.txt".
     */
    public static String chapterStoryFileName(String chapterName, String section,String lang) {
        String name = lang + "-" + section + "-story-expression.txt";
        return name;
    }

    public static String sectionOralSentenceFilePathInner(String bookId,String chapterName){
        // The folder is named from bookId and chapterName joined by a space; a "/" in chapterName
        // makes mkdirs create deeper folders, whereas the matching file-name method strips "/".
        String path = SPDataBase.filePathAt("common","section-oral-sentence/"+bookId+" "+chapterName);
        return path;
    }

    /**
     * "/" is removed so the chapter name can't form a path; for example "1/2" gives "12 all.gw"
     * when isAll is true and "12.gw" otherwise. A null chapterName throws.
     */
    public static String sectionOralSentenceFileNameInner(String bookId,String chapterName,boolean isAll){
        chapterName = chapterName.replace("/","");

        String  name = chapterName+" all.gw";
        if(!isAll){
            name = chapterName + K_SP_GW_Suffix;
        }

        return name;
    }

    /**
     * bookId plays no part; every book shares the com/bookoutline folder.
     */
    public static String bookOutlineMapFilePath(String bookId) {
        String path = SPDataBase.filePathAt("common","bookoutline");
        return path;
    }

    public static String bookOutlineFileName(String bookId) {
        String name = bookId + "-book-outline.txt";
        return name;
    }

    /**
     * Folders for user data under kiusr, named by mode as given, with no alias mapping, and
     * created on each call.
     */
    public static String userFilePathAt(String mode) {
        String dirPath = App_Usr_Data_Path + mode + File.separator;
        checkAndCreatDirectory(dirPath);
        return dirPath;
    }

    /**
     * Adds page as a subfolder of the mode folder and creates it. An empty page returns the mode
     * folder itself, and an empty mode returns "". For example ("common", "sttic") gives
     * App_Sys_Data_Path + "com/sttic/".
     */
    public static String filePathAt(String mode, String page) {
        if (TextUtils.isEmpty(mode)) {
            return "";
        }
        if (TextUtils.isEmpty(page)) {
            return filePathAt(mode);
        }
        String dirPath = filePathAt(mode) + page + File.separator;
        checkAndCreatDirectory(dirPath);
        return dirPath;
    }

    /**
     * Maps both long and short aliases to one short folder name, for example "english" and "ee"
     * both to "ee", and "common" and "com" both to "com". An empty mode returns "".
     */
    public static String filePathAt(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return "";
        }
        String folderName = "";
        if (mode.equals("chinese") || mode.equals("cc")) {
            folderName = "cc";
        } else if (mode.equals("english") || mode.equals("ee")) {
            folderName = "ee";
        } else if (mode.equals("chinese-english") || mode.equals("ccee")) {
            folderName = "ccee";
        } else if (mode.equals("chinese-home") || mode.equals("hom")) {
            folderName = "hom";
        } else if (mode.equals("common") || mode.equals("com")) {
            folderName = "com";
        } else {
            // Any other mode is resolved by KiMapView.loadSubjectPathName, so subject folders
            // depend on that lookup.
            folderName = KiMapView.loadSubjectPathName(mode);
        }
        String dirPath = App_Sys_Data_Path + folderName + File.separator;
        // Each call creates the folder, so even a pure path lookup touches the file system.
        checkAndCreatDirectory(dirPath);
        return dirPath;
    }

    /**
     * Page name for the audio subfolder under a mode folder.
     */
    public static final String K_SP_Audio_Prefix = "audio";

    /**
     * audioName is used as the mode as well as in the file name; for example "ee" gives
     * App_Sys_Data_Path + "ee/audio/ee-a-index.gw".
     */
    public static String audioIndexFilePathAndName(String audioName){
        String fileName = audioName + "-a-index.gw";
        String zipPath = pathOfAudio(audioName,"");
        fileName = zipPath + fileName;
        return fileName;
    }

    /**
     * Buckets samples by the first character of name directly under the mode folder; for example
     * ("ee", "apple") gives the ee folder plus "a/", which is created.
     */
    public static String pathOfAudioSample(String folder, String name) {
        String path = filePathAt(folder, "");
        if (!SPStringUtil.isEmpty(name)) {
            path = path + name.substring(0, 1) + "/";
        }
        SPDataBase.checkAndCreatDirectory(path);
        return path;
    }

    /**
     * Buckets audio by the first character of name under the mode's audio folder; for example
     * ("ee", "hello") gives ".../kisys/ee/audio/h/". An empty name returns the audio folder
     * itself.
     */
    public static String pathOfAudio(String folder, String name) {
        String path = filePathAt(folder, K_SP_Audio_Prefix);
        if (!SPStringUtil.isEmpty(name)) {
            path = path + name.substring(0, 1) + "/";
        }
        SPDataBase.checkAndCreatDirectory(path);
        return path;
    }

    /**
     * Course files live under the "cour" subfolder of the course's mode folder.
     */
    public static String courseCategoryFilePathAndName(String courseName) {
        String path = pathOfCourse(courseName);
        String fileName = MyUtil.stringToMd5(courseName + "-clip-category") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String coursePrivateFilePathAndName(String courseName) {
        String path = pathOfCourse(courseName);
        String fileName = MyUtil.stringToMd5(courseName + "-course-private") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * pathOfCourse is called only so the folder exists; the method returns the name alone, ending
     * in ".gw.zip".
     */
    public static String courseContentZipFileName(String courseName, String uid, String cid) {
        pathOfCourse(courseName);
        String fileName = MyUtil.stringToMd5(courseName + "-course-" + uid + "-" + cid) + K_SP_GW_Suffix + ".zip";
        return fileName;
    }

    /**
     * Live index files go in the "live" subfolder.
     */
    public static String liveFilePathAndName(String courseName) {
        String path = pathOfLive(courseName);
        String fileName = MyUtil.stringToMd5(courseName + "-live-index") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * Activity index files go in the "acti" subfolder.
     */
    public static String activityFilePathAndName(String courseName) {
        String path = pathOfActivity(courseName);
        String fileName = MyUtil.stringToMd5(courseName + "-activity-index") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * courseName picks only the file name; the folder is always com/sttic.
     */
    public static String vocabularyFilePathAndName(String courseName) {
        String folderName = "common";
        String path = filePathAt(folderName, "sttic");
        String fileName = MyUtil.stringToMd5(courseName + "-vocabulary") + K_SP_GW_Suffix;
        return path + fileName;
    }
    public static String vocabularyFilePath(String courseName) {
        String folderName = "common";
        String path = filePathAt(folderName, "sttic");
        return path;
    }
    public static String vocabularyFileName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-vocabulary") + K_SP_GW_Suffix;
        return fileName;
    }

    /**
     * folderName is empty in both branches, so the result is the kiusr "ee" folder plus extra
     * separators for every course name; courseName must not be null, because equals is called on
     * it.
     */
    private static String pathOfAudioRecordFilePath(String courseName) {
        String folderName = "";
        if (courseName.equals("chinese-english")) {
            folderName = "";
        }
        String dirPath = userFilePathAt("ee" + File.separator + folderName + File.separator);
        return dirPath;
    }

    /**
     * Returns "" unless both arguments are non-empty; otherwise recordings are bucketed by the
     * first character of languageName, for example "english" gives the record folder plus "e/".
     */
    public static String pathOfAudioRecordFilePath(String courseName, String languageName) {
        String path = "";
        if (!SPStringUtil.isEmpty(courseName) && !SPStringUtil.isEmpty(languageName)) {
            path = pathOfAudioRecordFilePath(courseName);
            path = path + languageName.substring(0, 1) + "/";
            SPDataBase.checkAndCreatDirectory(path);
        }
        return path;
    }

    /**
     * The folder comes from pathOfMaterial, so a courseName/uid pair that pathOfMaterial does not
     * know gives a bare file name with no folder.
     */
    public static String kihomeCategoryFilePathAndName(String courseName, String uid) {
        String path = pathOfMaterial(courseName, uid);
        String fileName = MyUtil.stringToMd5(courseName + "-ki-category") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * cid and uid both enter the digest, so each profile gets its own file in the material folder.
     */
    public static String materialProfileFilePathAndName(String courseName, String uid, String cid) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + uid + "-" + cid + "-profile") + K_SP_GW_Suffix;
        return pathOfMaterial(courseName, uid) + fileName;
    }

    /**
     * Same layout as the profile file but keyed by mid and marked "data".
     */
    public static String materialDataFilePathAndName(String courseName, String uid, String mid) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + uid + "-" + mid + "-data") + K_SP_GW_Suffix;
        return pathOfMaterial(courseName, uid) + fileName;
    }

    /**
     * The path and name halves are exposed separately as well, for callers that need them apart.
     */
    public static String moduleStatisticFilePathAndName(String cname, String uid) {
        String path = moduleStatisticFilePath(cname, uid);
        String name = moduleStatisticFileName(cname, uid);
        return path + name;
    }

    public static String moduleStatisticFilePath(String cname, String uid) {
        return pathOfMaterial(cname, uid);
    }

    public static String moduleStatisticFileName(String cname, String uid) {
        String name = MyUtil.stringToMd5(cname + "-"+uid+"-statistic") + K_SP_GW_Suffix;
        return name;
    }

    /**
     * The key is lowercased before digesting, so names differing only in case share a file; mid
     * and datatype take no part in the name.
     */
    public static String videoTextMapFilePathAndName(String courseName, String uid, String mid, String datatype, String subUid) {
        String fileName = MyUtil.stringToMd5((courseName + "-" + uid + subUid + "-map").toLowerCase()) + K_SP_GW_Suffix;
        return pathOfMaterial(courseName, uid) + fileName;
    }

    /**
     * Like the material map, the key is lowercased; these files live in the root of the course
     * folder.
     */
    public static String videoBaseMapFilePathAndName(String courseName, String subUid) {
        String fileName = MyUtil.stringToMd5((courseName + "-basevideo" + subUid + "-map").toLowerCase()) + K_SP_GW_Suffix;
        return pathOfBaseVideo(courseName) + fileName;
    }

    public static String materialUnitFilePathAndName(String courseName, String uid, String mid, String unitId) {
        String fileName = materialUnitFileName(courseName, uid, mid, unitId);
        return pathOfMaterial(courseName, uid) + fileName;
    }

    /**
     * The name alone, for callers that need it without the folder.
     */
    public static String materialUnitFileName(String courseName, String uid, String mid, String unitId) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + uid + "-" + mid + "-unit-" + unitId) + K_SP_GW_Suffix;
        return fileName;
    }

    /**
     * Returns "" if any argument is empty. Underscores in cname become hyphens before both the
     * digest and the folder lookup, so "ee_x" and "ee-x" share files.
     */
    public static String memoryUnitFilePathAndName(String cname, String studyMode, String bookName, String chapterName) {
        if(SPStringUtil.isEmpty(cname)||SPStringUtil.isEmpty(studyMode)||SPStringUtil.isEmpty(bookName)||SPStringUtil.isEmpty(chapterName)){
            return "";
        }
        cname = cname.replace("_","-");
        String fileName = MyUtil.stringToMd5(cname + "-" + studyMode + "-" + bookName + "-unit-" + chapterName) + K_SP_GW_Suffix;
        String path = pathOfMemory(cname);
        return path + fileName;
    }

    /**
     * The story video map sits in the root of the cname folder.
     */
    public static String wordGroupToVideoFilePathAndName(String cname) {
        String fileName = MyUtil.stringToMd5(cname + "-" + "story-words-video-inner") + K_SP_GW_Suffix ;
        String path = pathOfWordStoryBase(cname);
        return path + fileName;
    }

    public static String wordRootFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + "root-map") + K_SP_GW_Suffix ;
        String path = pathOfWordRoot(courseName);
        return path + fileName;
    }

    /**
     * This and the next few name methods all land in the root of the course folder and differ only
     * by the digested suffix.
     */
    public static String examWordNothingFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + "exam-word-nothing") + K_SP_GW_Suffix ;
        String path = pathOfExam(courseName);
        return path + fileName;
    }

    /**
     * courseName picks only the folder; the digested name is the same for every course.
     */
    public static String expressionNoExampleFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5("book-expression-noexample-map") + K_SP_GW_Suffix ;
        String path = pathOfExpressionBase(courseName);
        return path + fileName;
    }

    public static String examSubjectFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + "exam-subject") + K_SP_GW_Suffix ;
        String path = pathOfExam(courseName);
        return path + fileName;
    }

    public static String vocabularyPictureFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + "vocabulary-media-base-map") + K_SP_GW_Suffix ;
        String path = pathOfExamVocabularyMedia(courseName);
        return path + fileName;
    }

    public static String meaningLibFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-" + "word-meaning-map") + K_SP_GW_Suffix ;
        String path = pathOfWordMeaning(courseName);
        return path + fileName;
    }

    /**
     * The subfolder is the digest of "learnby" + pageName and is not created here, so it must
     * exist before writeFile is used on the result. A pageName of "image" gives the same subfolder
     * as wordListOfLearnByImageFilePathAndName.
     */
    public static String categoryListOfLearnWordFilePathAndName(String category,String pageName) {
        String mode = "learnby"+pageName;
        String page = "chinese-english-category-list-by-"+pageName;
        String fileName = MyUtil.stringToMd5(page) + K_SP_GW_Suffix;
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        return filePath +fileName;
    }

    /**
     * The digest subfolder is not created here; toLanguage goes through checkNull before being
     * joined to courseName with nothing between them.
     */
    public static String mapCCToEEFilePathAndName(String courseName,String toLanguage) {
        String filePath = pathOfChnToEngLib(courseName)+MyUtil.stringToMd5("")+"/";
        toLanguage = SPStringUtil.checkNull(toLanguage);
        String lang = courseName+""+toLanguage;
        String fileName = MyUtil.stringToMd5(lang) + K_SP_GW_Suffix;
        return filePath +fileName;
    }

    /**
     * The folder is always the cc mode folder plus the digest of "defaultimage", whatever
     * courseName is; that subfolder is not created here.
     */
    public static String existDefaultImageFilePathAndName(String courseName) {
        String filePath = pathOfCommonTool("chinese")+MyUtil.stringToMd5("defaultimage")+"/";
        String fileName = MyUtil.stringToMd5(courseName+"-default-image-list") + K_SP_GW_Suffix;
        return filePath +fileName;
    }

    /**
     * Shares the defaultimage subfolder; tool goes through checkNull and is part of the digested
     * name.
     */
    public static String searchKeyToImageMapFilePathAndName(String courseName,String tool) {
        String filePath = pathOfCommonTool("chinese")+MyUtil.stringToMd5("defaultimage")+"/";
        tool = SPStringUtil.checkNull(tool);
        String fileName = MyUtil.stringToMd5(courseName+"-searchkey-to-default-image-map-"+tool) + K_SP_GW_Suffix;
        return filePath +fileName;
    }

    public static String defaultImageBaseSearchMapFilePathAndName(String courseName,String tool) {
        String filePath = pathOfCommonTool("chinese")+MyUtil.stringToMd5("defaultimage")+"/";
        tool = SPStringUtil.checkNull(tool);
        String fileName = MyUtil.stringToMd5(courseName+"-default-image-base-map-"+tool) + K_SP_GW_Suffix;
        return filePath +fileName;
    }



    /**
     * Uses a separate defaultvideo digest subfolder under the cc folder, which is not created
     * here.
     */
    public static String existDefaultVideoFilePathAndName(String courseName) {
        String filePath = pathOfCommonTool("chinese")+MyUtil.stringToMd5("defaultvideo")+"/";
        String fileName = MyUtil.stringToMd5(courseName+"-default-video-list") + K_SP_GW_Suffix;
        return filePath +fileName;
    }

    /**
     * The video base map sits in the root of the course folder.
     */
    public static String relatedVideoBaseFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-video-base-map") + K_SP_GW_Suffix;
        String filePath = pathOfBaseVideo(courseName);
        return filePath + fileName;
    }

    public static String searchMapOfWebVideoFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-webvideo-search-map") + K_SP_GW_Suffix;
        String filePath = pathOfBaseVideo(courseName);
        return filePath + fileName;
    }

    /**
     * unitName goes through checkNull, so each unit gets its own search map in the course root.
     */
    public static String relatedSectionToVideoSearchMapFilePathAndName(String courseName,String unitName) {
        unitName = SPStringUtil.checkNull(unitName);
        String fileName = MyUtil.stringToMd5(courseName + "-sectionvideo-all-unit-"+unitName) + K_SP_GW_Suffix;
        String filePath = pathOfSectionVideo(courseName);
        return filePath + fileName;
    }

    public static String relatedSectionVideoBaseFilePathAndName(String courseName,String unitName) {
        unitName = SPStringUtil.checkNull(unitName);
        String fileName = MyUtil.stringToMd5(courseName + "-section-video-base-map-"+unitName) + K_SP_GW_Suffix;
        String filePath = pathOfSectionVideo(courseName);
        return filePath + fileName;
    }

    /**
     * Word-video files all sit in the course root and differ only by the digested suffix.
     */
    public static String existRelatedWordVideoMapFilePathAndName(String courseName) {
        String fileName = MyUtil.stringToMd5(courseName + "-word-with-video-map") + K_SP_GW_Suffix;
        String filePath = pathOfWordVideo(courseName);
        return filePath + fileName;
    }

    public static String relatedWordVideoMapFilePathAndName(String courseName,String unitName) {
        unitName = SPStringUtil.checkNull(unitName);
        String fileName = MyUtil.stringToMd5(courseName + "-word-to-video-search-map-" + unitName) + K_SP_GW_Suffix;
        String filePath = pathOfWordVideo(courseName);
        return filePath + fileName;
    }

    public static String relatedWordVideoBaseFilePathAndName(String courseName,String category) {
        category = SPStringUtil.checkNull(category);
        String fileName = MyUtil.stringToMd5(courseName + "-word-video-base-map-" + category) + K_SP_GW_Suffix;
        String filePath = pathOfWordVideo(courseName);
        return filePath + fileName;
    }

    /**
     * Unlike the other learn-by lists, the page is always appended with "-", even when empty.
     */
    public static String wordListOfLearnByImageFilePathAndName(String category,String pageName) {
        String mode = "learnbyimage";
        String fileName = "chinese-english-expression-list-by-image-"+pageName;
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        fileName = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        return filePath +fileName;
    }

    /**
     * The page is appended only when SPStringUtil.isEmpty is false, so an empty page names the
     * shared list.
     */
    public static String wordListOfLearnByTeachingFilePathAndName(String category,String pageName) {
        String mode = "learnbyteaching";
        String fileName = "chinese-english-expression-list-by-teaching";
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        if(!SPStringUtil.isEmpty(pageName)) fileName = fileName +"-"+ pageName;
        fileName = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        return filePath+fileName;
    }

    /**
     * Same layout as the teaching list, under the digest of "learnbyimagine".
     */
    public static String wordListOfLearnByImagineFilePathAndName(String category,String  pageName) {
        String mode = "learnbyimagine";
        String fileName = "chinese-english-expression-list-by-imagine";
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        if(!SPStringUtil.isEmpty(pageName)) fileName = fileName +"-"+ pageName;
        fileName = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        return filePath+fileName;
    }

    /**
     * Same layout under the digest of "learnbyfun".
     */
    public static String wordListOfLearnByFunFilePathAndName(String category,String  pageName) {
        String mode = "learnbyfun";
        String fileName = "chinese-english-expression-list-by-fun";
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        if(!SPStringUtil.isEmpty(pageName)) fileName = fileName +"-"+ pageName;
        fileName = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        return filePath+fileName;
    }

    /**
     * Same layout under the digest of "learnbyclip".
     */
    public static String wordListOfLearnByClipFilePathAndName(String category,String  pageName) {
        String mode = "learnbyclip";
        String fileName = "chinese-english-expression-list-by-clip";
        String filePath = pathOfWord(category)+MyUtil.stringToMd5(mode)+"/";
        if(!SPStringUtil.isEmpty(pageName)) fileName = fileName +"-"+ pageName;
        fileName = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        return filePath+fileName;
    }

    /**
     * The name is constant; courseName picks only the folder.
     */
    public static String imageWordFilePathAndName(String courseName) {
        String path = pathOfExam(courseName);
        String fileName = "chinese-english-expression-list-by-image";
        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * Also constant apart from the folder.
     */
    public static String forbiddenWordFilePathAndName(String courseName) {
        String path = pathOfExam(courseName);
        String fileName = "chinese-english-forbidden-image-words";
        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * Adds a digest-named "listening" subfolder that is not created here.
     */
    public static String pathOfListening(String lang) {
        String folderName = "listening";
        String path = pathOfExamListening(lang);
        path = path + MyUtil.stringToMd5(folderName) + File.separator;
        return path;
    }

    /**
     * This and the similar one-line path helpers below all return the root of the mode folder, so
     * their files share one folder and must differ by name.
     */
    public static String pathOfExamListening(String courseName) {
        String path = SPDataBase.filePathAt(courseName, "");
        return path;
    }

    public static String pathOfExam(String courseName) {
        String path = SPDataBase.filePathAt(courseName, "");
        return path;
    }

    public static String pathOfExamVocabularyMedia(String courseName) {
        String path = SPDataBase.filePathAt(courseName, "");
        return path;
    }

    public static String pathOfWordStoryBase(String courseName) {
        String path = SPDataBase.filePathAt(courseName, "");
        return path;
    }

    public static String pathOfWordStoryDetail(String courseName) {
        String path = SPDataBase.filePathAt(courseName, "");
        return path;
    }

    public static String pathOfWordRoot(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfWordMeaning(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfWordToPaperSentence(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfChnToEngLib(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfWord(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    /**
     * The expression map sits in the course root, named from the digest of courseName +
     * "-all-expression-map".
     */
    public static String allExpressionMapFilePathAndName(String courseName) {
        String path = pathOfExpressionBase(courseName);
        String fileName = MyUtil.stringToMd5(courseName+"-all-expression-map") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * The v argument plays no part; the name is fixed, and course picks only the folder.
     */
    public static String formSearchFilePathAndName(String courseName,String v) {

        String fileName = "chinese-english-form-searchlib";

        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = pathOfBookSearch(courseName);
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * str plays no part; fixed name in the course folder.
     */
    public static String baseSearchFilePathAndName(String course,String str) {

        String fileName = "chinese-english-word-searchlib";

        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = pathOfBookSearch(course);
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * Fixed name for the Chinese search-key library.
     */
    public static String keySearchByCNFilePathAndName(String course) {

        String fileName = "chinese-english-searchkey-cn-lib";

        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = pathOfBookSearch(course);
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * Fixed name for the English search-key library.
     */
    public static String keySearchByEngFilePathAndName(String course) {

        String fileName = "chinese-english-searchkey-eng-lib";

        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = pathOfBookSearch(course);
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    /**
     * Fixed name for the section book search library.
     */
    public static String bookSearchFilePathAndName(String course) {

        String fileName = "chinese-english-book-searchlib-by-section";

        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = pathOfBookSearch(course);
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    public static String pathOfBookSearch(String span) {
        String  path = SPDataBase.filePathAt(span, "");
        return  path;
    }

    /**
     * Picks a name in the mode's "exam" folder by key; an unknown key leaves the name empty, so
     * the folder path alone is returned, and a null key throws. For example ("ee", "section", "3")
     * gives the exam folder + "ee_memory_lib_section_in_3.gw".
     */
    public static String memoryCategoryFilePathAndName(String cname,String key,String page) {
        String dirPath = filePathAt(cname,"exam");
        String name = "";
        if(key.equals("chapter")){
            name = cname + K_SP_Memory_Chapter_Suffix+".gw";
        }
        else if(key.equals("section")){
            name = cname + K_SP_Memory_Section_Suffix+page+K_SP_GW_Suffix;
        }
        else if(key.equals("expression")){
            name = cname + K_SP_Memory_Expression_Suffix+page+K_SP_GW_Suffix;
        }
        else if(key.equals("voice")){
            name = cname+"-memory-voice.gw";
        }
        else if(key.equals("imagine")){
            name = cname+"-memory-imagine.gw";
        }
        else if(key.equals("default")){
            name = cname+"-memory-lib-video-default.gw";
        }
        String fileName = dirPath + name;
        return  fileName;
    }

    /**
     * Uses hyphens ("-memory-lib-expression-"), while the expression branch above uses
     * underscores, so the two methods name different files for the same page.
     */
    public static String memoryExpressionLibFilePathAndName(String cname,String page) {
        String dirPath = filePathAt(cname,"exam");
        String name = cname + "-memory-lib-expression-"+page+K_SP_GW_Suffix;
        String fileName = dirPath + name;
        return  fileName;
    }

    /**
     * Shared tool files resolve to the root of the given mode folder.
     */
    public static String pathOfCommonTool(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfBaseVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfSectionVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfSentenceVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfOralVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfWordVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfWordGroupVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfStoryVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfRootVideo(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfTeachingBook(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfTeachingWord(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfTeaching(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfTalking(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfClip(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfIntroduction(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfMemory(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfGrammar(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    /**
     * This and the voice, word and oral helpers below that pass a short code add that code as a
     * created subfolder; those passing "" return the mode root.
     */
    public static String pathOfVoiceClip(String cname) {
        String path = SPDataBase.filePathAt(cname, "vocl");
        return path;
    }

    public static String pathOfVoiceReview(String cname) {
        String path = SPDataBase.filePathAt(cname, "vore");
        return path;
    }

    public static String pathOfVoiceSpecialty(String cname) {
        String path = SPDataBase.filePathAt(cname, "vosp");
        return path;
    }

    public static String pathOfVoiceRule(String cname) {
        String path = SPDataBase.filePathAt(cname, "voru");
        return path;
    }

    /**
     * Unlike the other voice helpers, "hot" uses the mode root with no subfolder.
     */
    public static String pathOfVoiceHot(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfVoiceTone(String cname) {
        String path = SPDataBase.filePathAt(cname, "voto");
        return path;
    }

    public static String pathOfVoiceDiff(String cname) {
        String path = SPDataBase.filePathAt(cname, "vodi");
        return path;
    }

    public static String pathOfVoiceSentence(String cname) {
        String path = SPDataBase.filePathAt(cname, "vose");
        return path;
    }

    /**
     * The voice rule sentence file sits in the "voru" subfolder.
     */
    public static String voiceRuleBySentenceFilePathAndName(String cname) {
        String path = pathOfVoiceRule(cname);
        String fileName = MyUtil.stringToMd5(cname+"-voicerule-sentence") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String pathOfVoiceWord(String cname) {
        String path = SPDataBase.filePathAt(cname, "vowd");
        return path;
    }

    public static String pathOfVoiceTest(String cname) {
        String path = SPDataBase.filePathAt(cname, "vote");
        return path;
    }

    public static String pathOfMindPicture(String cname) {
        String path = SPDataBase.filePathAt(cname, "mipi");
        return path;
    }

    public static String pathOfSayPicture(String cname) {
        String path = SPDataBase.filePathAt(cname, "sapi");
        return path;
    }

    public static String pathOfLectech(String cname) {
        String path = SPDataBase.filePathAt(cname, "lete");
        return path;
    }

    public static String pathOfExpand(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfMine(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    /**
     * The "hh" subfolder is what pathOfMaterial returns for uid "hhh".
     */
    public static String pathOfHHH(String cname) {
        String path = SPDataBase.filePathAt(cname, "hh");
        return path;
    }

    public static String pathOfNativeStory(String cname) {
        String path = SPDataBase.filePathAt(cname, "nary");
        return path;
    }

    public static String pathOfForeignStory(String cname) {
        String path = SPDataBase.filePathAt(cname, "fory");
        return path;
    }

    public static String pathOfReading(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfKid(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    /**
     * "exho" is the folder pathOfMaterial picks for uid "examhot".
     */
    public static String pathOfExamHot(String cname) {
        String path = SPDataBase.filePathAt(cname, "exho");
        return path;
    }

    public static String pathOfWordConfig(String cname) {
        String path = SPDataBase.filePathAt(cname, "woco");
        return path;
    }

    public static String pathOfWordSticker(String cname) {
        String path = SPDataBase.filePathAt(cname, "wost");
        return path;
    }

    public static String pathOfWordSpecialty(String cname) {
        String path = SPDataBase.filePathAt(cname, "wosp");
        return path;
    }

    public static String pathOfWordFunny(String cname) {
        String path = SPDataBase.filePathAt(cname, "wofu");
        return path;
    }

    public static String pathOfWordMoved(String cname) {
        String path = SPDataBase.filePathAt(cname, "womo");
        return path;
    }

    public static String pathOfWordClip(String cname) {
        String path = SPDataBase.filePathAt(cname, "wocl");
        return path;
    }

    public static String pathOfWordBasic(String cname) {
        String path = SPDataBase.filePathAt(cname, "woba");
        return path;
    }

    public static String pathOfWordZero(String cname) {
        String path = SPDataBase.filePathAt(cname, "woze");
        return path;
    }

    public static String pathOfWordReview(String cname) {
        String path = SPDataBase.filePathAt(cname, "wore");
        return path;
    }

    public static String pathOfWordMemory(String cname) {
        String path = SPDataBase.filePathAt(cname, "wome");
        return path;
    }

    public static String pathOfBookHot(String cname) {
        String path = SPDataBase.filePathAt(cname, "boho");
        return path;
    }

    public static String pathOfChapterHot(String cname) {
        String path = SPDataBase.filePathAt(cname, "chho");
        return path;
    }

    public static String pathOfChapterBase(String cname) {
        String path = SPDataBase.filePathAt(cname, "chba");
        return path;
    }

    /**
     * "orse" is the folder pathOfMaterial picks for uid "oralsentence".
     */
    public static String pathOfOralSentence(String cname) {
        String path = SPDataBase.filePathAt(cname, "orse");
        return path;
    }


    public static String pathOfOralClip(String cname) {
        String path = SPDataBase.filePathAt(cname, "orcl");
        return path;
    }

    public static String pathOfOralBasic(String cname) {
        String path = SPDataBase.filePathAt(cname, "orba");
        return path;
    }

    public static String pathOfOralZero(String cname) {
        String path = SPDataBase.filePathAt(cname, "orze");
        return path;
    }

    public static String pathOfOralFunny(String cname) {
        String path = SPDataBase.filePathAt(cname, "orfu");
        return path;
    }

    /**
     * pathOfSentence also uses "orbo", so book-oral and sentence files share this folder.
     */
    public static String pathOfOralBook(String cname) {
        String path = SPDataBase.filePathAt(cname, "orbo");
        return path;
    }

    public static String pathOfOralReview(String cname) {
        String path = SPDataBase.filePathAt(cname, "orre");
        return path;
    }

    public static String pathOfOralSpecialty(String cname) {
        String path = SPDataBase.filePathAt(cname, "orsp");
        return path;
    }

    public static String pathOfOralHot(String cname) {
        String path = SPDataBase.filePathAt(cname, "orho");
        return path;
    }

    public static String pathOfOralDiff(String cname) {
        String path = SPDataBase.filePathAt(cname, "ordi");
        return path;
    }

    public static String pathOfOralTest(String cname) {
        String path = SPDataBase.filePathAt(cname, "orte");
        return path;
    }

    /**
     * Home and culture data share the mode root.
     */
    public static String pathOfHome(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    public static String pathOfCulture(String cname) {
        String path = SPDataBase.filePathAt(cname, "");
        return path;
    }

    /**
     * Statistic files go under kiusr/sttic; for example flag "ee" and suffix "day" digest
     * "ee-day-statistic" and add ".gw".
     */
    public static String statisticFilePathAndName(String flag,String suffix) {
        String path = statisticFilePath();
        String name = statisticFileName(flag,suffix);
        return path + name;
    }

    /**
     * The folder is created on each call through userFilePathAt.
     */
    public static String statisticFilePath() {
        String path = userFilePathAt("sttic");
        return path;
    }

    public static String statisticFileName(String flag,String suffix) {
        String name = MyUtil.stringToMd5(flag+"-"+suffix+"-statistic") + K_SP_GW_Suffix;
        return name;
    }

    /**
     * The one-argument filePathAt gives the same folder as filePathAt(courseName, ""); this and
     * the module helpers below all return that root.
     */
    public static String pathOfMapModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfTestModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfVideoModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfKnowledgeModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfPictureModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfActivityModule(String courseName)
    {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfMineModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfArticleModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfFunnyModule(String courseName) {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfAdPicModule(String courseName)
    {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

	public static String pathOfQAModule(String courseName)
    {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfBaseModule(String courseName)
    {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    public static String pathOfHotModule(String courseName)
    {
        String path = SPDataBase.filePathAt(courseName);
        return path;
    }

    /**
     * The category file lives wherever pathOfMaterial sends uid, so an unknown uid gives a bare
     * name.
     */
    public static String materialCategoryFilePathAndName(String courseName, String uid) {
        String path = pathOfMaterial(courseName,uid);
        String name = MyUtil.stringToMd5(courseName + "-" + uid + "-"+ "category") + K_SP_GW_Suffix;
        return path + name;
    }

    /**
     * Expand files sit in the course root, keyed by uid.
     */
    public static String expandFilePathAndName(String courseName, String uid) {
        String path = pathOfExpand(courseName);
        String name = MyUtil.stringToMd5(courseName + "-expand-" + uid) + K_SP_GW_Suffix;
        return path + name;
    }

    /**
     * Maps a module id to its folder for mode cname, taking the first matching branch; an empty or
     * unknown uid returns "". Most ids lead to the mode root, while some add a subfolder, for
     * example "voicerule" gives "voru" and "wordhot" gives "mipi".
     */
    public static String pathOfMaterial(String cname, String uid) {
        String path = "";
        if (TextUtils.isEmpty(uid)) return path;

        if (uid.equals("video")) {
            path = pathOfVideoModule(cname);
        } else if (uid.equals("picture")) {
            path = pathOfPictureModule(cname);
        }  else if (uid.equals("funny")) {
            path = pathOfFunnyModule(cname);
        } else if (uid.equals("knowledge")) {
            path = pathOfKnowledgeModule(cname);
        } else if (uid.equals("qa")) {
            path = pathOfQAModule(cname);
        } else if (uid.equals("map")) {
            path = pathOfMapModule(cname);
        } else if (uid.equals("discovery")) {
            path = pathOfArticleModule(cname);
        } else if (uid.equals("activity")) {
            path = pathOfActivityModule(cname);
        } else if (uid.equals("mine")) {
            path = pathOfMineModule(cname);
        } else if (uid.equals("adpic")) {
            path = pathOfAdPicModule(cname);
        } else if (uid.equals(Constants.K_SP_Base)) {
            path = pathOfBaseModule(cname);
        }else if (uid.equals("hot")) {
            path = pathOfHotModule(cname);
        }  else if (uid.equals("test")) {
            path = pathOfTestModule(cname);
        } else if (uid.equals("teachingbook")) {
            path = pathOfTeachingBook(cname);
        } else if (uid.equals("teachingword")) {
            path = pathOfTeachingWord(cname);
        } else if (uid.equals("sentencevideo")) {
            path = pathOfSentenceVideo(cname);
        } else if (uid.equals("oralvideo")) {
            path = pathOfOralVideo(cname);
        } else if (uid.equals("wordvideo")) {
            path = pathOfWordVideo(cname);
        } else if (uid.equals("wordgroupvideo") || uid.equals("wgvideo")) {
            path = pathOfWordGroupVideo(cname);
        } else if (uid.equals("rootvideo")) {
            path = pathOfRootVideo(cname);
        } else if (uid.equals("storyvideo")) {
            path = pathOfStoryVideo(cname);
        } else if (uid.equals("basevideo")) {
            path = pathOfBaseVideo(cname);
        } else if (uid.equals("bookindex")) {
            // "bookindex" and "sentence" go through helpers that use the root and the "orbo"
            // subfolder respectively.
            path = pathOfBookIndex(cname);
        } else if (uid.equals("sentence")) {
            path = pathOfSentence(cname);
        } else if (uid.equals("examhot")) {
            path = pathOfExamHot(cname);
        } else if (uid.equals("wordclip")) {
            path = pathOfWordClip(cname);
        } else if (uid.equals("wordbasic")) {
            path = pathOfWordBasic(cname);
        } else if (uid.equals("wordzero")) {
            path = pathOfWordZero(cname);
        } else if (uid.equals("wordfunny")) {
            path = pathOfWordFunny(cname);
        } else if (uid.equals("oralclip")) {
            path = pathOfOralClip(cname);
        } else if (uid.equals("oralbasic")) {
            path = pathOfOralBasic(cname);
        } else if (uid.equals("oralzero")) {
            path = pathOfOralZero(cname);
        } else if (uid.equals("oralfunny")) {
            path = pathOfOralFunny(cname);
        } else if (uid.equals("oralsentence")) {
            path = pathOfOralSentence(cname);
        } else if (uid.equals("voicerule")) {
            path = pathOfVoiceRule(cname);
        } else if (uid.equals("voiceclip")) {
            path = pathOfVoiceClip(cname);
        } else if (uid.equals("voicetest")) {
            path = pathOfVoiceTest(cname);
        } else if (uid.equals("hhh")) {
            path = pathOfHHH(cname);
        } else if (uid.equals("wordreview")) {
            path = pathOfWordReview(cname);
        } else if (uid.equals("oralreview")) {
            path = pathOfOralReview(cname);
        } else if (uid.equals("wordhot")) {
            // "wordhot" shares its folder with pathOfMindPicture ("mipi").
            path = pathOfMindPicture(cname);
        } else if (uid.equals("material")) {
            path = pathOfTeaching(cname);
        } else if (uid.equals("expand")) {
            path = pathOfExpand(cname);
        } else if (uid.equals("mine")) {
            path = pathOfMine(cname);
        } else if (uid.equals("clip")) {
            // "clip" maps to the interact subfolder "inte", not to pathOfClip.
            path = pathOfInteract(cname);
        } else if (uid.equals("home")) {
            path = pathOfHome(cname);
        }
        return path;
    }

    /**
     * Shared content for the mode goes in a "more" subfolder.
     */
    public static String pathOfMore(String mode) {
        return SPDataBase.filePathAt(mode, "more");
    }

    public static String pathOfImage(String mode) {
        return SPDataBase.filePathAt(mode, "image");
    }

    /**
     * Folder used by every course path-and-name method above.
     */
    public static String pathOfCourse(String mode) {
        return SPDataBase.filePathAt(mode, "cour");
    }

    public static String pathOfActivity(String mode) {
        return SPDataBase.filePathAt(mode, "acti");
    }

    public static String pathOfLive(String mode) {
        return SPDataBase.filePathAt(mode, "live");
    }

    public static String pathOfInteract(String mode) {
        return SPDataBase.filePathAt(mode, "inte");
    }

    /**
     * For example subUid "a1" gives the com/image folder + "image-a1-lib.gw".
     */
    public static String imageFilePathAndName(String subUid) {
        String folderName = "common";
        String path = filePathAt(folderName, "image");
        String fileName = "image-" + subUid + "-lib.gw";
        return path + fileName;
    }

    /**
     * Returns a file URL rather than a plain path; pathOfConfig already ends with a separator, so
     * the URL has two before subUid.
     */
    public static String configImageFilePathAndName(String subUid) {
        String baseUrl = "file://";
        String path = baseUrl + pathOfConfig() + "" + File.separator;
        return path + subUid;
    }

    public static String pathOfConfig() {
        String folderName = "common";
        String path = SPDataBase.filePathAt(folderName, "");
        return path;
    }

    public static String pathOfExpressionBase(String span) {
        String path = SPDataBase.filePathAt(span, "");
        return path;
    }

    public static String pathOfExpressionDetailLib(String span) {
        String path = SPDataBase.filePathAt(span, "");
        return path;
    }

    /**
     * The name alone, for callers that join it to pathOfExpressionDetailLib.
     */
    public static String fileNameOfExpressionDetailLib(String span){
        String fileName = MyUtil.stringToMd5(span+"-expressionLib") + K_SP_GW_Suffix;
        return fileName;
    }

    /**
     * A fixed name that callers join to pathOfBookIndex.
     */
    public static String fileNameOfBookIndexLib(){
        String fileName = MyUtil.stringToMd5("chinese-english-book-index-lib") + K_SP_GW_Suffix;
        return fileName;
    }

    public static String pathOfBookIndex(String span) {
        String path = SPDataBase.filePathAt(span, "");
        return path;
    }

    public static String fileNameOfBookSectionList(){
        String fileName = MyUtil.stringToMd5("chinese-english-section-list") + K_SP_GW_Suffix;
        return fileName;
    }

    /**
     * Shares the "orbo" subfolder with pathOfOralBook.
     */
    public static String pathOfSentence(String mode) {
        String path = SPDataBase.filePathAt(mode, "orbo");
        return path;
    }

    /**
     * Returns "" for a null course or section, or a section shorter than 2 characters. Sections
     * are bucketed by the digest of their first two characters, for example "U1-3" by that of
     * "U1", and that subfolder is not created here.
     */
    public static String filePathAndNameOfBookSection(String course,String section) {
        if(course==null || section==null || section.length()<2) return "";
        String subString = section.substring(0,2);
        String fileName = MyUtil.stringToMd5(section) + K_SP_GW_Suffix;
        String path = pathOfBookSection(course)+MyUtil.stringToMd5(subString)+ File.separator;
        return path + fileName;
    }

    public static String filePathAndNameOfChapterSmallVideo(String course,String section,String subSection,String chinese) {
        // chinese is only null-checked; the subfolder is the digest of the whole section, not
        // created here, and the name depends on course and subSection.
        if(course==null || section==null || section.length()<2 || subSection==null || chinese==null) return "";
        String fileName = MyUtil.stringToMd5(course+"-"+subSection+"-smallvideo-") + K_SP_GW_Suffix;
        String path = pathOfBookSection(course)+MyUtil.stringToMd5(section)+ File.separator;
        return path + fileName;
    }

    public static String pathOfBookSection(String span) {
        String path = SPDataBase.filePathAt(span, "");
        return path;
    }

    public static String pathOfOral(String mode) {
        String path = SPDataBase.filePathAt(mode, "");
        return path;
    }

    public static String pathOfOralUnit(String mode) {
        String path = pathOfOral(mode);
        return path;
    }

    public static final String K_SP_Oral_index_Sufix = "index"; // 索引
    public static final String K_SP_Oral_lib_Sufix   = "lib";

    /**
     * Appends the digest of "index" to the mode root; the subfolder is not created here.
     */
    public static String pathOfOralIndex(String mode) {
        String path = pathOfOral(mode);
        path = path + MyUtil.stringToMd5(K_SP_Oral_index_Sufix) + File.separator;
        return path;
    }

    /**
     * The "lib" text equals K_SP_Book_lib_Sufix, so this resolves to the same folder as
     * pathOfBookLib for the same mode.
     */
    public static String pathOfOralLib(String mode) {
        String path = pathOfOral(mode);
        path = path + MyUtil.stringToMd5(K_SP_Oral_lib_Sufix) + File.separator;
        return path;
    }

    public static String pathOfOralSentenceLib(String mode) {
        // The page already ends with a separator, so the created folder path ends with two; unlike
        // pathOfOralLib this one does create its digest folder.
        String path = SPDataBase.filePathAt(mode, "" + MyUtil.stringToMd5("oralsentence") + File.separator);
        return path;
    }

    public static String oralBookRelatedFilePathAndName(String mode) {
        String path = pathOfBookLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-oral-book-searchlib") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * Empty chapterNum returns ""; key "oralzero" switches the suffix, so chapter "5" digests
     * "5-zero-sentence" instead of "5-all-sentence".
     */
    public static String filePathAndNameOfChapterHotSentenceMap(String cname,String key,String chapterNum) {
        if(SPStringUtil.isEmpty(chapterNum)) return "";
        String fileSuffix = "-all-sentence";
        boolean isZeroSentence = SPStringUtil.checkNull(key).equals("oralzero");
        if(isZeroSentence) fileSuffix = "-zero-sentence";

        String fileName = chapterNum+fileSuffix;
        String fileNameString = MyUtil.stringToMd5(fileName) + K_SP_GW_Suffix;
        String path = filePathAt(cname, "");
        fileNameString = path + fileNameString;
        return fileNameString;
    }

    public static String filePathAndNameOfSentenceHotMap(String cname) {
        String fileName = MyUtil.stringToMd5(cname+"-sentence-hot-map") + K_SP_GW_Suffix;
        String path = filePathAt(cname, "");
        return path + fileName;
    }

    /**
     * bookId sits inside the digested text, so each book gets its own detail map.
     */
    public static String filePathAndNameOfSentenceDetailMap(String cname,String bookId) {
        String fileName = MyUtil.stringToMd5(cname+"-sentence-detail"+bookId+"-map") + K_SP_GW_Suffix;
        String path = filePathAt(cname, "");
        return path + fileName;
    }

    /**
     * All-sticker maps live in the "alst" subfolder, created here.
     */
    public static String filePathAndNameOfAllSticker(String cname) {
        String path = filePathAt(cname, "alst");
        String fileName = MyUtil.stringToMd5(cname+"-allsticker-map") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String filePathAndNameOfWordConfig(String cname) {
        String path = pathOfWordConfig(cname);
        String fileName = MyUtil.stringToMd5(cname+"-wordconfig-map") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * An empty subject selects the all-words map; otherwise the subject is turned into its English
     * name, falling back to the subject itself when that lookup is empty.
     */
    public static String examFilePathAndName(String cname, String subject) {
        String path = pathOfExam(cname);
        String name = "";
        if(SPStringUtil.isEmpty(subject)){
            name = MyUtil.stringToMd5(cname+"-all-words-map") + K_SP_GW_Suffix;
        }
        else {
            String englishSubject = SPLanguageUtil.englishNameOfExamSubject(subject);
            if(SPStringUtil.isEmpty(englishSubject)) englishSubject = subject;
            name = MyUtil.stringToMd5(cname+"-"+englishSubject+"-words-map") + K_SP_GW_Suffix;
        }
        return path + name;
    }

    /**
     * The English name is used with no fallback here, unlike examFilePathAndName, so an empty
     * lookup puts an empty subject into the digest.
     */
    public static String examPaperExampleFilePathAndName(String cname,String subject) {
        String path = pathOfWordToPaperSentence(cname);
        subject = SPLanguageUtil.englishNameOfExamSubject(subject);
        String fileName = MyUtil.stringToMd5(cname+"-"+subject+"-paper-examples") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String examChapterWordFilePathAndName(String cname,String subject) {
        String path = pathOfExam(cname);
        subject = SPLanguageUtil.englishNameOfExamSubject(subject);
        String name = MyUtil.stringToMd5(cname+"-"+subject+"-chapter-words") + K_SP_GW_Suffix;
        return path + name;
    }

    /**
     * unitName plays no part; every unit shares one all-section-words file in a digest subfolder
     * that is not created here.
     */
    public static String examSectionWordFilePathAndName(String cname,String unitName) {
        String path = pathOfExam(cname) + MyUtil.stringToMd5("sectionwords") + "/";
        String name = MyUtil.stringToMd5(cname+"-all-section-words") + K_SP_GW_Suffix;
        return path + name;
    }

    /**
     * Shares the sectionwords subfolder; the subject's English name goes into the digest.
     */
    public static String examSectionListFilePathAndName(String cname,String subject) {
        String path = pathOfExam(cname) + MyUtil.stringToMd5("sectionwords") + "/";
        subject = SPLanguageUtil.englishNameOfExamSubject(subject);
        String name = MyUtil.stringToMd5(cname+"-"+subject+"-sections") + K_SP_GW_Suffix;
        return path + name;
    }

    public static String storyFilePathAndName(String cname) {
        String fileName = MyUtil.stringToMd5(cname+"-story-map") + K_SP_GW_Suffix;
        String path = pathOfWordStoryBase(cname);
        return path + fileName;
    }

    public static String storyExpressionOnlyFilePathAndName(String cname) {
        String fileName = MyUtil.stringToMd5(cname+"-story-words-map") + K_SP_GW_Suffix;
        String path = pathOfWordStoryBase(cname);
        return path + fileName;
    }

    /**
     * type selects the file inside the digest "storywords" subfolder, which is not created here.
     */
    public static String storyExpressionParagraphFilePathAndName(String cname,String type) {
        String path = pathOfWordStoryDetail(cname)+MyUtil.stringToMd5("storywords")+"/";
        String name = MyUtil.stringToMd5(cname+"-"+type+"-story-words") + K_SP_GW_Suffix;
        return path + name;
    }

    /**
     * Null mode or uid returns "" because both parts stay empty; a uid shorter than 2 also returns
     * "". Otherwise units are bucketed by a digest of the first two characters of uid.
     */
    public static String oralUnitFilePathAndName(String mode, String uid) {
        String name = "";
        String path = "";
        String prefix = "";
        if (mode != null && uid != null) {
            if (uid.length() < 2)
                return "";
            prefix = uid.substring(0, 2);
            path = pathOfOralUnit(mode) + MyUtil.stringToMd5(prefix) + File.separator;
            name = MyUtil.stringToMd5(mode + "-" + "oral" + "-" + uid) + K_SP_GW_Suffix;
        }
        return path + name;
    }

    /**
     * Underscores in mode become hyphens before both the folder and the digest, so "ee_x" and
     * "ee-x" share one list.
     */
    public static String oralUnitListFilePathAndName(String mode) {
        String path = "";
        String fileName = "";
        if (!SPStringUtil.isEmpty(mode)) {
            mode = mode.replace("_", "-");
            path = pathOfOralLib(mode);
            fileName = MyUtil.stringToMd5(mode + "-oral" + "-"+ "unit-list") + K_SP_GW_Suffix;
        }
        return path + fileName;
    }

    /**
     * Same name as bookKeyToSectionFilePathAndName but in the book lib subfolder rather than the
     * mode root, so the two point at different files.
     */
    public static String bookKeyToSectionFilePathAndNameOld(String mode) {
        String path = "";
        String fileName = "";
        if (!SPStringUtil.isEmpty(mode)) {
            mode = mode.replace("_", "-");
            path = pathOfBookLib(mode);
            fileName = MyUtil.stringToMd5(mode + "-" + "book" + "-"+ "mapkey-lib") + K_SP_GW_Suffix;
        }
        return path + fileName;
    }

    public static String bookKeyToSectionFilePathAndName(String mode) {
        String path = "";
        String fileName = "";
        if (!SPStringUtil.isEmpty(mode)) {
            mode = mode.replace("_", "-");
            path = pathOfBookIndex(mode);
            fileName = MyUtil.stringToMd5(mode + "-" + "book" + "-"+ "mapkey-lib") + K_SP_GW_Suffix;
        }
        return path + fileName;
    }

    /**
     * Same underscore-to-hyphen rule as the other book index names; empty mode returns "".
     */
    public static String bookChapterIndexFilePathAndName(String mode) {
        String path = "";
        String fileName = "";
        if (!SPStringUtil.isEmpty(mode)) {
            mode = mode.replace("_", "-");
            path = pathOfBookIndex(mode);
            fileName = MyUtil.stringToMd5(mode + "-" + "book" + "-chapter-map") + K_SP_GW_Suffix;
        }
        return path + fileName;
    }

    /**
     * Shares the lib folder with the oral unit list, told apart by the "-mapkey-lib" text.
     */
    public static String oralKeyToUnitFilePathAndName(String mode) {
        String path = "";
        String fileName = "";
        if (!SPStringUtil.isEmpty(mode)) {
            mode = mode.replace("_", "-");
            path = pathOfOralLib(mode);
            fileName = MyUtil.stringToMd5(mode + "-" + "oral" + "-" + "mapkey-lib") + K_SP_GW_Suffix;
        }
        return path + fileName;
    }

    /**
     * The hot list sits in the mode root via pathOfTeachingBook.
     */
    public static String bookHotListFilePathAndName(String mode) {
        String path = pathOfTeachingBook(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "book" + "-section-" + "hotlist") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * The file name is the digest of uid alone, so the same uid in two modes differs only by
     * folder.
     */
    public static String bookNeighborPathAndName(String mode, String uid) {
        String path = pathOfBookNeighbor(mode);
        String fileName = MyUtil.stringToMd5(uid) + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String bookOralRelatedFilePathAndName(String mode) {
        String path = pathOfBookLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "book" + "-oral-searchlib") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String relatedGroupFilePathAndName(String mode) {
        String path = pathOfBookLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "related" + "-group-lib") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String relatedSectionFilePathAndName(String mode) {
        String path = pathOfBookLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "related" + "-section-lib") + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String oralIndexFilePathAndName(String mode, String uid) {
        String path = pathOfOralIndex(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "oral" + "-index-" + uid) + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String oralCategoryFilePathAndName(String mode) {
        String path = pathOfOralLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "oral" + "-category") + K_SP_GW_Suffix;
        return path + fileName;
    }

    /**
     * checkNull is applied to both arguments before the folder and digest are built, so null
     * arguments still give a path.
     */
    public static String categoryOralSentenceFilePathAndName(String mode, String uid) {
        mode = SPStringUtil.checkNull(mode);
        uid = SPStringUtil.checkNull(uid);

        String path = pathOfOralSentenceLib(mode);
        String fileName = MyUtil.stringToMd5(mode + "-" + "oral-category-sentence-in" + "-" + uid) + K_SP_GW_Suffix;
        return path + fileName;
    }

    public static String pathOfBookNeighbor(String folder) {
        String path = filePathAt(folder, "");
        return path;
    }

    /**
     * The digest subfolder is appended after filePathAt and is not created here; it is the same
     * folder pathOfOralLib gives for the same mode.
     */
    public static String pathOfBookLib(String folder) {
        String path = filePathAt(folder, "") + MyUtil.stringToMd5(K_SP_Book_lib_Sufix) + File.separator;
        return path;
    }

    public static String pathOfBook(String folder) {
        String path = filePathAt(folder, K_SP_Book_Prefix);
        return path;
    }

    public static String pathOfBookOralSentence(String folder) {
        String path = filePathAt(folder, "");
        return path;
    }

    /**
     * Same text as K_SP_Oral_lib_Sufix, which is why book and oral lib files share one folder.
     */
    public static final String K_SP_Book_lib_Sufix         = "lib";
    /**
     * Empty, so pathOfBook returns the mode root itself.
     */
    public static final String K_SP_Book_Prefix         = "";      // 教材
}
