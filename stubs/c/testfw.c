/*
 * Stand-in for libtestfw.so, the native test engine. It implements the one native of
 * net.pelrolia.gfxbench.NativeInterface the app calls, UpdateBatteryStatus, and keeps the
 * battery readings handed to it for the battery test, which reads them through
 * net.pelrolia.testfw.BatteryStatus (stubs/java).
 */
#include <jni.h>
#include <pthread.h>

#define MAX_READINGS 4096

static pthread_mutex_t battery_lock = PTHREAD_MUTEX_INITIALIZER;
static float battery_readings[MAX_READINGS];
static int battery_count = 0;
static int battery_charging = 0;

JNIEXPORT void JNICALL Java_net_pelrolia_gfxbench_NativeInterface_UpdateBatteryStatus(JNIEnv *env, jclass cls, jboolean isCharging, jfloat batteryValue) {
	pthread_mutex_lock(&battery_lock);
	/* when full, the oldest reading makes room */
	if (battery_count == MAX_READINGS) {
		int i;
		for (i = 1; i < MAX_READINGS; i++)
			battery_readings[i - 1] = battery_readings[i];
		battery_count--;
	}
	battery_readings[battery_count++] = batteryValue;
	if (isCharging)
		battery_charging = 1;
	pthread_mutex_unlock(&battery_lock);
}

JNIEXPORT void JNICALL Java_net_pelrolia_testfw_BatteryStatus_reset(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&battery_lock);
	battery_count = 0;
	battery_charging = 0;
	pthread_mutex_unlock(&battery_lock);
}

JNIEXPORT jfloatArray JNICALL Java_net_pelrolia_testfw_BatteryStatus_readings(JNIEnv *env, jclass cls) {
	jfloatArray result;
	pthread_mutex_lock(&battery_lock);
	result = (*env)->NewFloatArray(env, battery_count);
	if (result != NULL)
		(*env)->SetFloatArrayRegion(env, result, 0, battery_count, battery_readings);
	pthread_mutex_unlock(&battery_lock);
	return result;
}

JNIEXPORT jboolean JNICALL Java_net_pelrolia_testfw_BatteryStatus_charging(JNIEnv *env, jclass cls) {
	jboolean result;
	pthread_mutex_lock(&battery_lock);
	result = battery_charging ? JNI_TRUE : JNI_FALSE;
	pthread_mutex_unlock(&battery_lock);
	return result;
}
