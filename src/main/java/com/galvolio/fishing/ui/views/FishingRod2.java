/*
 * Models a rod that configure sets up and that tryBite, wear and rollLuck then use, sharing one
 * Random and the broken flag. tryBite allows a bite only outside a 2000 ms cooldown after the last
 * successful bite and with a skill-based chance. wear drains durability until it sets broken,
 * after which tryBite returns false. All stats start at zero until configure runs.
 */
package com.galvolio.fishing.ui.views;

import java.util.Random;

class FishingRod2 {
    private int weight;
    private int durability; // прочность
    private int durabilityBase;
    private int luck;
    private int skill;
    private boolean broken = false;
    private long lastBiteTime = 0; 

    public int getSkill(){
        return skill;
    }

    public int getLuck(){
        return luck;
    }

    /**
     * Grows linearly with skill: skill 0 gives 1.5, skill 5 gives 2.5.
     */
    public float getSpeed(){
        return
            skill * 0.2F + 1.5F;
    }

    public int getWeight(){
        return weight;
    }

    private Random random = new Random();

    public void configure(int weight, int durability, int luck, int skill) {
        this.weight = weight;
        this.durabilityBase = durability;
        // Working durability is ten times the base, so base 3 allows 30 points of wear; configure
        // leaves the broken flag as it is.
        this.durability = this.durabilityBase * 10;
        this.luck = luck;
        this.skill = skill;
    }

    public boolean isBroken() {
        return broken;
    }

    public boolean tryBite() {
        if (broken) return false;

        long now = System.currentTimeMillis();
        // Only a successful bite moves lastBiteTime, so misses never restart the cooldown.
        if (now - lastBiteTime < 2000) {
            return false;
        }

        // Each skill level adds 5 points, so skill = 3 gives 25%. At 18 or more, every roll
        // bites.
        int chance = 10 + skill * 5;
        boolean bite = random.nextInt(100) < chance;

        if (bite) {
            lastBiteTime = now;
        }

        return bite;
    }

    public void wear(int amount) {
        durability -= amount;
        // Wear past zero clamps to zero, and nothing in this class clears broken again.
        if (durability <= 0) {
            durability = 0;
            broken = true;
        }

    }

    public boolean rollLuck() {
        // Each luck point adds 5%, so luck 4 gives 20% and luck 20 or more always succeeds.
        return random.nextInt(100) < luck * 5;
    }
}
