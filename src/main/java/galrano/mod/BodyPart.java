/*
 * Lists the five tracked body parts, each with a lowercase id used in commands and a display name;
 * byId maps text back to a constant.
 */
package galrano.mod;

public enum BodyPart {
    HEAD("head", "Head"),
    LEFT_ARM("left_arm", "Left Arm"),
    RIGHT_ARM("right_arm", "Right Arm"),
    LEFT_LEG("left_leg", "Left Leg"),
    RIGHT_LEG("right_leg", "Right Leg");

    private final String id;
    private final String displayName;

    BodyPart(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Matches either the id or the constant name, ignoring case, so "left_arm" and "LEFT_ARM" both
     * give LEFT_ARM. It returns null for unknown or null text.
     */
    public static BodyPart byId(String id) {
        for (BodyPart part : values()) {
            if (part.id.equalsIgnoreCase(id) || part.name().equalsIgnoreCase(id)) {
                return part;
            }
        }
        return null;
    }
}
