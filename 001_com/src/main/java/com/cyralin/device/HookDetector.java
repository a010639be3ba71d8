/*
 * Looks for signs of a hooking framework in the running process and caches the result.
 * analyzeStack first tries to create an instance of a class whose name is assembled from character
 * tables, and then it walks the current call stack. A result of 1 comes from the class or marker
 * checks, a value of 2 or more is the stack depth below the stopping frame, and 0 means nothing
 * was found.
 */
package com.cyralin.device;

public class HookDetector {

    /**
     * -1 means never computed; detect recomputes whenever the value is 0 or -1, while
     * getDetectResult computes only while it is -1.
     */
    static int cachedResult = -1;

    /**
     * Holds the exception whose stack produced the last non-zero depth result.
     */
    static Throwable lastError;

    /**
     * A frame counts as known only when its class part equals one of these names exactly.
     */
    static final String[] classNames = new String[]{
            "android.app.Activity",
            "android.app.Instrumentation",
            "android.app.ActivityThread",
            "android.app.servertransaction.LaunchActivityItem",
            "android.app.servertransaction.TransactionExecutor",
            "android.app.ActivityThread$H",
            "android.os.Handler",
            "android.os.Looper",
            "java.lang.reflect.Method",
            "android.app.servertransaction.ResumeActivityItem"
    };

    public static int getDetectResult(){
        if(cachedResult == -1){
            cachedResult = detect();
        }
        return cachedResult;
    }
    public static void ensureDetected(){
        if(cachedResult > 0) return;
        detect();
    }

    public static int detect(){
        if(cachedResult > 0){
            return cachedResult;
        }
        cachedResult = analyzeStack();
        return cachedResult;
    }

    /**
     * 通过分析堆栈检测hook框架：
     * 先尝试加载并实例化桥接类，成功则返回1；
     * 1、ZygoteInit.java出现不少于2次后，如果后续文件名包含特征码，返回1；
     * 2、检查栈中的已知系统类，已知类之后出现非已知类时停止遍历；
     * 最后返回停止位置（未中断时为最后记录的ZygoteInit位置）之下的堆栈层数，不大于1时返回0。
     */
    static int analyzeStack(){
        final String name = getMarkerName();
        try {
            String cls = buildBridgeClassName();
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            // Loads the class through the system class loader and creates an instance, and success
            // returns 1. Any Throwable, including a missing class, falls through to the stack
            // walk.
            Object instance = classLoader.loadClass(cls).newInstance();
            if(instance != null){
                return 1;
            }
        }catch(Throwable ignore){

        }
        int zygoteIndex = 0;
        int zygoteCount = 0;
        int stopIndex = -1;
        // Created only to capture the current stack; index 0 is this method and the last index is
        // the thread's outermost frame.
        Exception e = new Exception(name);
        StackTraceElement[] stackTrace = e.getStackTrace();
        int length = stackTrace.length;
        int countKnown = 0;
        boolean foundKnown = false;
        for(int index=0; index < length; index++){
            StackTraceElement sls = stackTrace[index];
            String file = sls.getFileName();
            if(file == null) continue;
            if("ZygoteInit.java".equals(file)){
                zygoteIndex = index;
                zygoteCount ++;
                continue;
            }
            // Once two ZygoteInit.java frames have been passed, any later frame whose file name
            // contains the marker returns 1 at once.
            if(zygoteCount >= 2 && file.contains(name)) { //#1
                return 1;
            }
            // A final NativeStart.main frame directly below the last zygote frame moves
            // zygoteIndex to it.
            if(index == length - 1 && sls.toString().startsWith("dalvik.system.NativeStart.main")){
                if(index == zygoteIndex + 1){
                    zygoteIndex = index;
                    continue;
                }
            }

            // Class matching stops after five known frames and ignores the bottom five frames.
            // Text like "a.b.C.m(C.java:10)" is cut to "a.b.C" before matching, and the first
            // unknown class after a known one ends the walk.
            if(!foundKnown || countKnown < 5){
                if(index < length - 5){ //跳过栈底5行
                    String info = sls.toString();
                    int lineStart = info.lastIndexOf('\u0028'); //(
                    if(lineStart > 0){
                        info = info.substring(0, lineStart);
                    }
                    int classEnd = info.lastIndexOf('.');
                    if(classEnd > 0){
                        info = info.substring(0, classEnd);
                    }
                    if(isKnownClass(info)){
                        foundKnown = true;
                        countKnown ++;
                    }else{
                        if(foundKnown){
                            stopIndex = index;
                            break; //#2
                        }
                    }
                }
            }
        }
        // With 20 frames and a stop at index 8 the result is 12. With no stop and the last zygote
        // frame at index 19, the difference is 1, so 0 is returned, as it is when no index was
        // set.
        int endIndex = stopIndex >= 0 ? stopIndex : zygoteIndex;
        if(endIndex > 0 && length - endIndex > 1){
            lastError = e;
            return length - endIndex;
        }
        return 0;
    }
    public static Throwable getLastError(){
        return lastError;
    }


    /**
     * 返回一个特征码字符串名称，做为特定类的标识
     * */
    public static String getMarkerName(){
        // Assembles the marker text from a character table by fixed indices; buildBridgeClassName
        // reuses it.
        char[] special = new char[]{'d', 'X', 'm', 'o', 'p', 'e', 's'};
        return "" + special[1] + special[4] + special[3] + special[6] + special[5] + special[0];
    }

    private static String buildBridgeClassName(){
        char[] special = new char[]{'v', 'e', 'o', 'r', 'b', 'd', 'H', 'l', 'p', '.', 'n', 'a', 'i', 's'};
        String marker = getMarkerName();
        String lowerCls = marker.substring(0, 1).toLowerCase() + marker.substring(1);
        return "" + special[5] + special[1] + special[9] + special[3] + special[2] + special[4]
                + special[0] + special[9]
                + special[11] + special[10] + special[5] + special[3] + special[2] + special[12] + special[5] +special[9]
                + lowerCls + special[9] + marker + special[6] + special[1] + special[7] + special[8]
                + special[1] + special[3] + special[13];
    }

    private static boolean isKnownClass(String cls){
        for(int i=0; i<classNames.length; i++){
            String name = classNames[i];
            if(name.equals(cls)){
                return true;
            }
        }
        return false;
    }
}
