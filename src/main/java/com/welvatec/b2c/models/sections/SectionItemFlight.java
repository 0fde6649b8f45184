/*
 * Holds a title, image and color for one list entry in final fields and always reports itself as a
 * section through the Item flag.
 */
package com.welvatec.b2c.models.sections;

public class SectionItemFlight implements Item {

    public final String title;
    public final String image;
    public final String color;


    public SectionItemFlight(String title,String image,String color) {
        this.title = title;
        this.image= image;
        this.color=color;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        // Fixed true for every instance, whatever its fields hold.
        return true;
    }

}
