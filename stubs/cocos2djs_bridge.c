/*
 * Stand-in for the Cocos2d-x JS engine's script bridge (the engine is not rebuilt here).
 * It implements AppActivity's `native` callbacks: each writes one android.util.Log line that
 * names the callback and its arguments, which is what the game's script would receive.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TAG "cocos2djs"

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, TAG), (*env)->NewStringUTF(env, line));
}

/* Appends one string argument, quoted, to the call in line; a null string shows as null. */
static void appendArg(JNIEnv *env, char *line, size_t size, jstring s) {
    size_t len = strlen(line);
    const char *sep = line[len - 1] == '(' ? "" : ", ";
    if (!s) {
        snprintf(line + len, size - len, "%snull", sep);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(line + len, size - len, "%s\"%s\"", sep, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* Logs name(...) with the first count of a and b as its arguments. */
static void logCall(JNIEnv *env, const char *name, int count, jstring a, jstring b) {
    char line[4096];
    snprintf(line, sizeof line, "%s(", name);
    if (count > 0) appendArg(env, line, sizeof line, a);
    if (count > 1) appendArg(env, line, sizeof line, b);
    strncat(line, ")", sizeof line - strlen(line) - 1);
    logLine(env, line);
}

#define NAME(method) Java_org_cocos2dx_javascript_AppActivity_##method

JNIEXPORT void JNICALL NAME(adViewDidFailToReceiveAdWithError)(JNIEnv *env, jclass c, jstring code, jstring msg) {
    logCall(env, "adViewDidFailToReceiveAdWithError", 2, code, msg);
}

JNIEXPORT void JNICALL NAME(adViewDidDismissScreen)(JNIEnv *env, jclass c, jstring code) {
    logCall(env, "adViewDidDismissScreen", 1, code, NULL);
}

JNIEXPORT void JNICALL NAME(adViewDidReceiveAd)(JNIEnv *env, jclass c, jstring adType) {
    logCall(env, "adViewDidReceiveAd", 1, adType, NULL);
}

JNIEXPORT void JNICALL NAME(onLogin)(JNIEnv *env, jclass c, jboolean state) {
    logLine(env, state ? "onLogin(true)" : "onLogin(false)");
}

JNIEXPORT void JNICALL NAME(reward)(JNIEnv *env, jclass c, jstring type, jstring name, jdouble count) {
    char line[4096] = "reward(";
    appendArg(env, line, sizeof line, type);
    appendArg(env, line, sizeof line, name);
    snprintf(line + strlen(line), sizeof line - strlen(line), ", %.1f)", count);
    logLine(env, line);
}

JNIEXPORT void JNICALL NAME(onBackKeyPressed)(JNIEnv *env, jclass c) {
    logCall(env, "onBackKeyPressed", 0, NULL, NULL);
}

JNIEXPORT void JNICALL NAME(onWebSocketOpen)(JNIEnv *env, jclass c) {
    logCall(env, "onWebSocketOpen", 0, NULL, NULL);
}

JNIEXPORT void JNICALL NAME(onWebSocketClose)(JNIEnv *env, jclass c) {
    logCall(env, "onWebSocketClose", 0, NULL, NULL);
}

JNIEXPORT void JNICALL NAME(onWebSocketError)(JNIEnv *env, jclass c, jstring data) {
    logCall(env, "onWebSocketError", 1, data, NULL);
}

JNIEXPORT void JNICALL NAME(onWebSocketMessage)(JNIEnv *env, jclass c, jstring data) {
    logCall(env, "onWebSocketMessage", 1, data, NULL);
}
