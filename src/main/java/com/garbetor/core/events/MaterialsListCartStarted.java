package com.garbetor.core.events;

/** Event bus message: the cart was opened from the project shopping landing screen's materials list. */
public class MaterialsListCartStarted {
}
