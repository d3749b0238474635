#include <jni.h>

/* The string that com.zalrezo.ndkdemo.ndkdemo.MainActivity.stringFromJNI() hands back. */
JNIEXPORT jstring JNICALL
Java_com_zalrezo_ndkdemo_ndkdemo_MainActivity_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "Hello from C");
}
