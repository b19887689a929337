package naveen.truelove.model;

/**
 * One picture of the album, by its file path.
 */
public class ImageItem {

    private String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
