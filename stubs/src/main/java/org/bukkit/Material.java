// Stand-in for the Bukkit API (see README.md): the materials the plug-ins, their configs and the
// host's flat world name, with the numeric ids that 008 stores and compares.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), SAND(12), GRAVEL(13), LOG(17),
    SPONGE(19), GLASS(20), DISPENSER(23), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), OBSIDIAN(49),
    DIAMOND_BLOCK(57), STONE_PLATE(70), WOOD_PLATE(72), GLOWSTONE(89), EMERALD_BLOCK(133), GOLD_PLATE(147),
    IRON_PLATE(148), REDSTONE_BLOCK(152), SLIME_BLOCK(165), DIAMOND_SWORD(276), STICK(280), BLAZE_ROD(369),
    NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
