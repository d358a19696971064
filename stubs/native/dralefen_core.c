/*
 * Stand-in for the visual search SDK's native image matcher, libdralefen_core (it can't be had),
 * behind it.dralefen.sdk.internal.DralefenMatcher. A catalog file holds one line per picture,
 * "<16 hex digits> <meta data JSON>": the picture's 8x8 average hash (a bit per cell, row by row,
 * set where the cell is brighter than the picture's mean). match() hashes the luminance plane of
 * a camera frame the same way and returns the catalog picture nearest to it, if at most
 * MAX_DISTANCE bits differ.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DISTANCE 8

typedef struct {
    uint64_t hash;
    char *meta;
    char *group;
} Entry;

typedef struct {
    Entry *entries;
    int count;
    int capacity;
} Matcher;

static jfieldID ptr_field(JNIEnv *env, jobject self) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "ptr", "J");
}

static Matcher *matcher(JNIEnv *env, jobject self) {
    return (Matcher *) (intptr_t) (*env)->GetLongField(env, self, ptr_field(env, self));
}

static void clear(Matcher *m, const char *group) {
    int kept = 0;
    for (int i = 0; i < m->count; i++) {
        if (group == NULL || strcmp(m->entries[i].group, group) == 0) {
            free(m->entries[i].meta);
            free(m->entries[i].group);
        } else {
            m->entries[kept++] = m->entries[i];
        }
    }
    m->count = kept;
}

JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_create(JNIEnv *env, jobject self) {
    (*env)->SetLongField(env, self, ptr_field(env, self), (jlong) (intptr_t) calloc(1, sizeof(Matcher)));
}

JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_initialize(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_reset(JNIEnv *env, jobject self) {
    Matcher *m = matcher(env, self);
    if (m != NULL) clear(m, NULL);
}

JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_destroy(JNIEnv *env, jobject self) {
    Matcher *m = matcher(env, self);
    if (m == NULL) return;
    clear(m, NULL);
    free(m->entries);
    free(m);
    (*env)->SetLongField(env, self, ptr_field(env, self), 0);
}

JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_remove_1group(JNIEnv *env, jobject self, jstring group) {
    Matcher *m = matcher(env, self);
    const char *name = (*env)->GetStringUTFChars(env, group, NULL);
    if (m != NULL) clear(m, name);
    (*env)->ReleaseStringUTFChars(env, group, name);
}

/* Reads the catalog file at path; its pictures form the group named by the path. */
JNIEXPORT void JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_merge_1features(JNIEnv *env, jobject self, jstring path) {
    Matcher *m = matcher(env, self);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = m != NULL ? fopen(name, "r") : NULL;
    char line[4096];
    while (file != NULL && fgets(line, sizeof line, file) != NULL) {
        char *meta = strchr(line, ' ');
        if (meta == NULL) continue;
        *meta++ = '\0';
        meta[strcspn(meta, "\r\n")] = '\0';
        if (m->count == m->capacity) {
            m->capacity = m->capacity * 2 + 8;
            m->entries = realloc(m->entries, m->capacity * sizeof(Entry));
        }
        m->entries[m->count].hash = strtoull(line, NULL, 16);
        m->entries[m->count].meta = strdup(meta);
        m->entries[m->count].group = strdup(name);
        m->count++;
    }
    if (file != NULL) fclose(file);
    (*env)->ReleaseStringUTFChars(env, path, name);
}

static uint64_t frame_hash(const jbyte *luma, int width, int height) {
    double cells[64] = {0};
    double mean = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            cells[(y * 8 / height) * 8 + x * 8 / width] += (uint8_t) luma[y * width + x];
        }
    }
    for (int i = 0; i < 64; i++) mean += cells[i] / 64;
    uint64_t hash = 0;
    for (int i = 0; i < 64; i++) {
        if (cells[i] > mean) hash |= (uint64_t) 1 << (63 - i);
    }
    return hash;
}

JNIEXPORT jobjectArray JNICALL Java_it_dralefen_sdk_internal_DralefenMatcher_match(JNIEnv *env, jobject self, jint width, jint height, jbyteArray bytes) {
    jclass match_class = (*env)->FindClass(env, "it/dralefen/sdk/internal/ImageMatch");
    Matcher *m = matcher(env, self);
    if (m == NULL || width < 8 || height < 8 || (*env)->GetArrayLength(env, bytes) < width * height) {
        return (*env)->NewObjectArray(env, 0, match_class, NULL);
    }
    jbyte *luma = (*env)->GetByteArrayElements(env, bytes, NULL);
    uint64_t hash = frame_hash(luma, width, height);
    (*env)->ReleaseByteArrayElements(env, bytes, luma, JNI_ABORT);

    int best = -1, best_distance = 65;
    for (int i = 0; i < m->count; i++) {
        int distance = __builtin_popcountll(hash ^ m->entries[i].hash);
        if (distance < best_distance) {
            best = i;
            best_distance = distance;
        }
    }
    if (best < 0 || best_distance > MAX_DISTANCE) {
        return (*env)->NewObjectArray(env, 0, match_class, NULL);
    }

    jobject match = (*env)->NewObject(env, match_class, (*env)->GetMethodID(env, match_class, "<init>", "()V"));
    (*env)->SetObjectField(env, match, (*env)->GetFieldID(env, match_class, "meta_data", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, m->entries[best].meta));
    (*env)->SetObjectField(env, match, (*env)->GetFieldID(env, match_class, "group_id", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, m->entries[best].group));
    (*env)->SetFloatField(env, match, (*env)->GetFieldID(env, match_class, "match_score", "F"),
                          100.0f * (64 - best_distance) / 64);
    jclass point_class = (*env)->FindClass(env, "android/graphics/PointF");
    jmethodID point = (*env)->GetMethodID(env, point_class, "<init>", "(FF)V");
    jobjectArray corners = (*env)->GetObjectField(env, match, (*env)->GetFieldID(env, match_class, "corners", "[Landroid/graphics/PointF;"));
    float xs[4] = {0, (float) width, (float) width, 0}, ys[4] = {0, 0, (float) height, (float) height};
    for (int i = 0; i < 4; i++) {
        (*env)->SetObjectArrayElement(env, corners, i, (*env)->NewObject(env, point_class, point, xs[i], ys[i]));
    }
    jobjectArray matches = (*env)->NewObjectArray(env, 1, match_class, NULL);
    (*env)->SetObjectArrayElement(env, matches, 0, match);
    return matches;
}
