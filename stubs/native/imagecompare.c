/*
 * Stand-in for the feedback SDK's native image diff library (libimagecompare, shipped by no
 * registry): ImageDiffer.diffImage. It splits the successor into squares of regionSize pixels
 * and returns, as android.graphics.Rect objects, the squares in which some pixel's colour
 * channel differs from the predecessor's by more than the tolerance. Bitmaps of different sizes
 * differ as a whole.
 */
#include <jni.h>
#include <stdlib.h>

static jintArray pixels(JNIEnv *env, jobject bitmap, int width, int height) {
    jintArray array = (*env)->NewIntArray(env, width * height);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, 0, 0, width, height);
    return array;
}

static int size(JNIEnv *env, jobject bitmap, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, getter, "()I"));
}

JNIEXPORT jobjectArray JNICALL Java_com_mitetia_mobileReplay_imageDiff_ImageDiffer_diffImage(
        JNIEnv *env, jclass clazz, jobject predecessor, jobject successor, jfloat tolerance, jint regionSize) {
    jclass rectClass = (*env)->FindClass(env, "android/graphics/Rect");
    jmethodID rectInit = (*env)->GetMethodID(env, rectClass, "<init>", "(IIII)V");
    int width = size(env, successor, "getWidth"), height = size(env, successor, "getHeight");
    if (regionSize < 1) {
        regionSize = 1;
    }
    if (width != size(env, predecessor, "getWidth") || height != size(env, predecessor, "getHeight")) {
        jobjectArray all = (*env)->NewObjectArray(env, 1, rectClass, NULL);
        (*env)->SetObjectArrayElement(env, all, 0, (*env)->NewObject(env, rectClass, rectInit, 0, 0, width, height));
        return all;
    }
    jintArray beforeArray = pixels(env, predecessor, width, height);
    jintArray afterArray = pixels(env, successor, width, height);
    jint *before = (*env)->GetIntArrayElements(env, beforeArray, NULL);
    jint *after = (*env)->GetIntArrayElements(env, afterArray, NULL);
    int columns = (width + regionSize - 1) / regionSize, rows = (height + regionSize - 1) / regionSize;
    int *changed = calloc((size_t) columns * rows + 1, sizeof(int));
    int count = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int cell = (y / regionSize) * columns + x / regionSize;
            if (changed[cell]) {
                continue;
            }
            unsigned int a = (unsigned int) before[y * width + x], b = (unsigned int) after[y * width + x];
            for (int shift = 0; shift < 32; shift += 8) {
                int delta = (int) ((a >> shift) & 0xff) - (int) ((b >> shift) & 0xff);
                if (abs(delta) > tolerance) {
                    changed[cell] = 1;
                    count++;
                    break;
                }
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, beforeArray, before, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, afterArray, after, JNI_ABORT);
    jobjectArray result = (*env)->NewObjectArray(env, count, rectClass, NULL);
    for (int cell = 0, i = 0; cell < columns * rows; cell++) {
        if (changed[cell]) {
            int left = (cell % columns) * regionSize, top = (cell / columns) * regionSize;
            int right = left + regionSize < width ? left + regionSize : width;
            int bottom = top + regionSize < height ? top + regionSize : height;
            (*env)->SetObjectArrayElement(env, result, i++,
                    (*env)->NewObject(env, rectClass, rectInit, left, top, right, bottom));
        }
    }
    free(changed);
    return result;
}
