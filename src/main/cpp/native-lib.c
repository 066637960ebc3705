/* native-lib: the app's own JNI library. SplashScreen.stringFromJNI2() returns the category code
 * that every web request sends as category_code. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_rk_englishtohinditranslator_SplashScreen_stringFromJNI2(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "en_hi");
}
