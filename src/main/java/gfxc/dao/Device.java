package gfxc.dao;

/**
 * Entity mapped to table DEVICE: one device of the compare database.
 */
public class Device {

    private Long id;
    private String name;
    private String image;

    public Device(Long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Path of the device picture; its file name is looked up under the working dir's image/device/. */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
