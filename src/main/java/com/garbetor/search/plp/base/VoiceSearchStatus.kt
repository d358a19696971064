/*
 * Lists the stages and outcomes that a voice or keyword search can report.
 */
package com.garbetor.search.plp.base

enum class VoiceSearchStatus {
    KEYWORD_SEARCH_INITIATED, VOICE_SEARCH_SUCCESS, VOICE_SEARCH_FAILED, VOICE_SEARCH_START, VOICE_SEARCH_STOP
}
