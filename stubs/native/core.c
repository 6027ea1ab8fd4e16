/*
 * Stand-in for the game engine library "core": each JNI native of GameActivity and
 * WebViewNativeHelper prints its call and its arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void print_call(const char *name, const char *format, ...) {
    va_list args;
    va_start(args, format);
    flockfile(stderr);
    fprintf(stderr, "core: %s(", name);
    vfprintf(stderr, format, args);
    fprintf(stderr, ")\n");
    fflush(stderr);
    funlockfile(stderr);
    va_end(args);
}

static void print_string(const char *name, JNIEnv *env, jstring value, const char *suffix) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    print_call(name, "%s%s", chars, suffix);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_initEvent(JNIEnv *env, jobject self) {
    print_call("initEvent", "");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_pauseEvent(JNIEnv *env, jobject self) {
    print_call("pauseEvent", "");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_pressBackEvent(JNIEnv *env, jobject self) {
    print_call("pressBackEvent", "");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_resumeEvent(JNIEnv *env, jobject self) {
    print_call("resumeEvent", "");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_setWindowSize(JNIEnv *env, jobject self, jint width, jint height) {
    print_call("setWindowSize", "%d, %d", width, height);
}

JNIEXPORT void JNICALL Java_com_mobile_gta_GameActivity_touchEvent(JNIEnv *env, jobject self, jint action, jint pointerId, jint x, jint y) {
    print_call("touchEvent", "%d, %d, %d, %d", action, pointerId, x, y);
}

JNIEXPORT void JNICALL Java_com_mobile_gta_browser_WebViewNativeHelper_addIntArg(JNIEnv *env, jclass type, jint n) {
    print_call("addIntArg", "%d", n);
}

JNIEXPORT void JNICALL Java_com_mobile_gta_browser_WebViewNativeHelper_addFloatArg(JNIEnv *env, jclass type, jfloat n) {
    print_call("addFloatArg", "%g", n);
}

JNIEXPORT void JNICALL Java_com_mobile_gta_browser_WebViewNativeHelper_addStringArg(JNIEnv *env, jclass type, jstring s) {
    print_string("addStringArg", env, s, "");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_browser_WebViewNativeHelper_addBoolArg(JNIEnv *env, jclass type, jboolean b) {
    print_call("addBoolArg", "%s", b ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_mobile_gta_browser_WebViewNativeHelper_triggerJsEventInternal(JNIEnv *env, jclass type, jstring eventName, jboolean free) {
    print_string("triggerJsEventInternal", env, eventName, free ? ", true" : ", false");
}
