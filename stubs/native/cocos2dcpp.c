/* Stand-in for the game's native half (libcocos2dcpp), not the game: see README.
 * Each JniHelper native that the Java side calls logs its name and arguments
 * with android.util.Log under the tag cocos2dcpp, so a run sees what reached the game. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *name, const char *number, jstring text)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
	size_t size = strlen(name) + strlen(number) + strlen(chars) + 8;
	char *line = malloc(size);
	snprintf(line, size, "%s(%s%s)", name, number, chars);
	if (text)
		(*env)->ReleaseStringUTFChars(env, text, chars);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring message = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), message);
	free(line);
}

static void logNumbered(JNIEnv *env, const char *name, jint number, jstring text)
{
	char prefix[16];
	snprintf(prefix, sizeof prefix, "%d, ", (int)number);
	logCall(env, name, prefix, text);
}

JNIEXPORT void JNICALL Java_com_dalnorel_dzxiyou_JniHelper_UpdateServerJson(JNIEnv *env, jclass cls, jstring json)
{
	logCall(env, "UpdateServerJson", "", json);
}

JNIEXPORT void JNICALL Java_com_dalnorel_dzxiyou_JniHelper_UserLogin(JNIEnv *env, jclass cls, jint status, jstring session)
{
	logNumbered(env, "UserLogin", status, session);
}

JNIEXPORT void JNICALL Java_com_dalnorel_dzxiyou_JniHelper_WebUrlToCplusplus(JNIEnv *env, jclass cls, jstring url)
{
	logCall(env, "WebUrlToCplusplus", "", url);
}

JNIEXPORT void JNICALL Java_com_dalnorel_dzxiyou_JniHelper_GoPaste(JNIEnv *env, jclass cls, jint flag, jstring text)
{
	logNumbered(env, "GoPaste", flag, text);
}
