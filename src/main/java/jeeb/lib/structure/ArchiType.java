package jeeb.lib.structure;

/**
 * The kinds of nodes of a multiscale tree.
 */
public enum ArchiType {

    /**
     * Each string is what getName returns and what ArchiNode shows when a node has no name.
     */
    PLANT("Plant"), DEFAULT("Default"), AXIS("Axis"), ANNUALSHOOT("AnnualShoot"), GROWTHUNIT("GrowthUnit");

    private final String name;

    private ArchiType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
