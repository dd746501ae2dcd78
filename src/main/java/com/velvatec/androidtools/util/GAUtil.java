package com.velvatec.androidtools.util;

public class GAUtil {

    public static void TrackException(Exception exception) {
        ExceptionStackTraceToString(exception);

        TryImmediateDispatch();
    }

    public static void TryImmediateDispatch() {

    }

    /**
     * Lists stack frames only until the first one whose text lacks "com.velvatec". Later frames are
     * dropped even if they belong to that package.
     */
    public static String ExceptionStackTraceToString(Exception e) {
        StackTraceElement[] trace = e.getStackTrace();
        String ss = "Error " + e.getMessage()+"\r\n";
        if (trace == null) return ss;
        String s;
        for (int i = 0; i < trace.length; i++) {
            s = trace[i].getFileName() + " " + trace[i].getLineNumber() + " " + trace[i].getClassName() + "." + trace[i].getMethodName() + "\r\n";
            if (s.indexOf("com.velvatec") == -1) return ss;
            ss = ss + s;

        }
        return ss;
    }

}
