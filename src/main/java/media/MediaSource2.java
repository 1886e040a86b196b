package media;

/**
 * One video of a play list: its place in the list, title, address and cover image. A resId above 0
 * plays a raw resource instead of the url; position is where playback resumes, in milliseconds.
 */
public class MediaSource2 {

    private int index;
    private String title;
    private String url;
    private String image;
    private int resId;
    private int position;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title as shown on the end panel.
     */
    public String getName() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public int getResId() {
        return resId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Playback has started from the saved position, so a later start begins at the top.
     */
    public void update() {
        position = 0;
    }
}
