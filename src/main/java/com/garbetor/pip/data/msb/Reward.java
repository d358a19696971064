package com.garbetor.pip.data.msb;

/** A promotion's reward tiers. */
public class Reward {
    private Tiers tiers;

    public Tiers getTiers() {
        return tiers;
    }
}
