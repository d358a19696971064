/*
 * Serializable tag list with no setter, so it stays null unless the private field is filled
 * externally.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** The experiences that a promotion is shown in. */
public class ExperienceTags implements java.io.Serializable {
    private List<String> experienceTag;

    public List<String> getExperienceTag() {
        return experienceTag;
    }
}
