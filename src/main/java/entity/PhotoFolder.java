package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of gallery photos, newest first. getPhotos/getItems give the photos, getPhotoPaths and
 * getPaths their file paths.
 */
public class PhotoFolder {

    private final List<PhotoItem> photos = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();

    public void addPhoto(String path) {
        photos.add(new PhotoItem(path));
        paths.add(path);
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public List<PhotoItem> getItems() {
        return photos;
    }

    public ArrayList<String> getPhotoPaths() {
        return paths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }
}
