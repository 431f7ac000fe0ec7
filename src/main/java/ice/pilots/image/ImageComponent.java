/*
 * The image pilot calls init once at creation and updateYourself on the event thread as image data
 * arrives.
 */
package ice.pilots.image;

/**
 * The view through which the image pilot sets up and refreshes what it shows.
 */
public interface ImageComponent {

    void init(ThePilot p);

    void updateYourself();
}
