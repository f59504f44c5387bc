/*
 * Stand-in for the app's missing native library "native-lib" (not the real one).
 * ShieldLib.a()..d() return aes_key, aes_iv, api_host and token_prefix read from the
 * settings file named by the compile-time macro SETTINGS_FILE (stubs/backend.properties),
 * the same file the backend stand-in reads.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *key) {
    char line[512], value[512] = "";
    size_t n = strlen(key);
    FILE *f = fopen(SETTINGS_FILE, "r");
    if (f) {
        while (fgets(line, sizeof line, f)) {
            if (strncmp(line, key, n) == 0 && line[n] == '=') {
                strcpy(value, line + n + 1);
                value[strcspn(value, "\r\n")] = '\0';
                break;
            }
        }
        fclose(f);
    }
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_com_dornedor_revengers_sticker_shield_ShieldLib_a(JNIEnv *env, jclass cls) {
    return setting(env, "aes_key");
}

JNIEXPORT jstring JNICALL Java_com_dornedor_revengers_sticker_shield_ShieldLib_b(JNIEnv *env, jclass cls) {
    return setting(env, "aes_iv");
}

JNIEXPORT jstring JNICALL Java_com_dornedor_revengers_sticker_shield_ShieldLib_c(JNIEnv *env, jclass cls) {
    return setting(env, "api_host");
}

JNIEXPORT jstring JNICALL Java_com_dornedor_revengers_sticker_shield_ShieldLib_d(JNIEnv *env, jclass cls) {
    return setting(env, "token_prefix");
}
