/** Stand-in for Facebook's photo share content: the photos to share. */
package sharecontent;

import java.util.ArrayList;
import java.util.List;

public class PhotoShareContent {
    public final List<SharedPhoto> photos;

    private PhotoShareContent(List<SharedPhoto> photos) {
        this.photos = photos;
    }

    public static class Builder {
        private final List<SharedPhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharedPhoto photo) {
            photos.add(photo);
            return this;
        }

        public PhotoShareContent build() {
            return new PhotoShareContent(new ArrayList<>(photos));
        }
    }
}
