/*
 * Stand-in for the native game engine (libkanjigame). The real engine is outside this
 * project; this library only prints each call it receives on stderr and keeps a record
 * of them, which tests read through EngineCalls.take().
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char calls[65536];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(const char *fmt, ...)
{
	char line[256];
	va_list args;
	va_start(args, fmt);
	vsnprintf(line, sizeof(line), fmt, args);
	va_end(args);
	fprintf(stderr, "[kanjigame] %s\n", line);
	pthread_mutex_lock(&lock);
	if (strlen(calls) + strlen(line) + 2 < sizeof(calls)) {
		strcat(calls, line);
		strcat(calls, "\n");
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_createAssetManager(JNIEnv *env, jclass cls, jobject assets)
{
	record("createAssetManager(%s)", assets ? "assets" : "null");
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_surfaceCreated(JNIEnv *env, jclass cls)
{
	record("surfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_surfaceChanged(JNIEnv *env, jclass cls, jint width, jint height)
{
	record("surfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_step(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_keyDown(JNIEnv *env, jclass cls, jint keyCode)
{
	record("keyDown(%d)", keyCode);
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_keyUp(JNIEnv *env, jclass cls, jint keyCode)
{
	record("keyUp(%d)", keyCode);
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_accelerometer(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	record("accelerometer(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_KanjiGameLib_exit(JNIEnv *env, jclass cls)
{
	record("exit()");
}

JNIEXPORT void JNICALL Java_com_nortenex_KanjiEngine_BfgLibWrapper_onBfgSdkMethodResponse(JNIEnv *env, jclass cls, jobject wrapper, jint result, jint code, jint willDisplay)
{
	record("onBfgSdkMethodResponse(%d, %d, %d)", result, code, willDisplay);
}

/* Read and clear the record; declared by the tests' EngineCalls class. */
JNIEXPORT jstring JNICALL Java_com_nortenex_KanjiEngine_EngineCalls_take(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	jstring result = (*env)->NewStringUTF(env, calls);
	calls[0] = 0;
	pthread_mutex_unlock(&lock);
	return result;
}
