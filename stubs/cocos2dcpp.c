/*
 * Stand-in for the game's native side, libcocos2dcpp (C++ on Cocos2d-x, not part of this code): it
 * implements every native method of the Java side by logging the call and its arguments through
 * android.util.Log with the tag "cocos2dcpp", so a run shows what reached the game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Logs name(arg, ...); types holds one letter an argument: s for a jstring, i for a jint. */
static void report(JNIEnv *env, const char *name, const char *types, ...)
{
    char text[8192];
    size_t used = 0;
    va_list args;

    used += snprintf(text, sizeof text, "%s(", name);
    va_start(args, types);
    for (const char *type = types; *type && used < sizeof text; type++) {
        const char *separator = type == types ? "" : ", ";
        if (*type == 'i') {
            used += snprintf(text + used, sizeof text - used, "%s%d", separator, va_arg(args, jint));
        } else {
            jstring value = va_arg(args, jstring);
            const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
            used += snprintf(text + used, sizeof text - used, "%s%s", separator, chars ? chars : "null");
            if (chars) {
                (*env)->ReleaseStringUTFChars(env, value, chars);
            }
        }
    }
    va_end(args);
    if (used < sizeof text) {
        snprintf(text + used, sizeof text - used, ")");
    }

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_chartboost_SBChartboostDelegate_reportSBEvent(
    JNIEnv *env, jclass cls, jstring eventName, jstring parameters)
{
    report(env, "SBChartboostDelegate.reportSBEvent", "ss", eventName, parameters);
}

JNIEXPORT jint JNICALL Java_com_valleto_slotbonanza_MyNotificationService_getNumberOfSecondsToNotification(
    JNIEnv *env, jclass cls)
{
    const jint seconds = 3600;
    report(env, "MyNotificationService.getNumberOfSecondsToNotification", "");
    return seconds;
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_FacebookManager_reportSBEvent(
    JNIEnv *env, jobject self, jstring eventId, jstring eventData)
{
    report(env, "FacebookManager.reportSBEvent", "ss", eventId, eventData);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_FacebookManager_statusSession(
    JNIEnv *env, jobject self, jstring status)
{
    report(env, "FacebookManager.statusSession", "s", status);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_FacebookManager_reportFacebookSendGift(
    JNIEnv *env, jclass cls, jstring friendsList)
{
    report(env, "FacebookManager.reportFacebookSendGift", "s", friendsList);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_FacebookManager_reportFacebookInvite(
    JNIEnv *env, jclass cls, jstring friendsList)
{
    report(env, "FacebookManager.reportFacebookInvite", "s", friendsList);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_Tools_cancelledPurchase(JNIEnv *env, jclass cls)
{
    report(env, "Tools.cancelledPurchase", "");
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_Tools_verifyPurchase(
    JNIEnv *env, jclass cls, jstring purchaseData, jstring signature, jstring productId, jint index,
    jstring saleType)
{
    report(env, "Tools.verifyPurchase", "sssis", purchaseData, signature, productId, index, saleType);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_Tools_verifyAmazonPurchase(
    JNIEnv *env, jclass cls, jstring userId, jstring purchaseToken, jstring sku, jint index,
    jstring saleType)
{
    report(env, "Tools.verifyAmazonPurchase", "sssis", userId, purchaseToken, sku, index, saleType);
}

JNIEXPORT jstring JNICALL Java_com_valleto_slotbonanza_utils_Tools_getProductValue(
    JNIEnv *env, jclass cls, jstring sku)
{
    report(env, "Tools.getProductValue", "s", sku);
    return (*env)->NewStringUTF(env, "0.99");
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_Tools_upgradeDownloadProgress(
    JNIEnv *env, jclass cls, jstring themeTag, jint percent)
{
    report(env, "Tools.upgradeDownloadProgress", "si", themeTag, percent);
}

JNIEXPORT void JNICALL Java_com_valleto_slotbonanza_utils_Tools_postNotification(
    JNIEnv *env, jclass cls, jstring name, jstring value)
{
    report(env, "Tools.postNotification", "ss", name, value);
}
