/*
 * Holds the image URLs found on one page, together with its page URL and name. addImages merges
 * further lists into one sorted list without duplicates.
 */
package browser.media;

import java.util.List;
import java.util.TreeSet;

public class ImageData{

    public String webUrl;
    public String name;
    public List images; // image url list

    /**
     * The first call adopts the caller's list object itself, unsorted, and does not copy it, so
     * later merges write into that same object. Each later call appends the new URLs and then
     * sorts and dedupes the combined list.
     */
    public void addImages(List imageList){
        if (images==null){
            images = imageList;
        }else{
            images.addAll(imageList);
            sortAndDedupe(images);
        }
    }

    /**
     * Rebuilds the list in place through a TreeSet, which uses natural String order and drops
     * duplicates: [b, a, b] becomes [a, b]. Elements must be non-null Strings or the TreeSet
     * throws. The list must also support clear and addAll.
     */
    public static void sortAndDedupe(List imageList) {
        TreeSet<String> set = new TreeSet<String>(imageList);
        imageList.clear();
        imageList.addAll((set));
    }

    public int getCount(){
        if (images==null){
            return 0;
        }else{
            return images.size();
        }
    }

    public List getImages() {
        return images;
    }

    /**
     * A null list and an empty list both count as having no images.
     */
    public boolean hasImages() {
        if (images!=null && !images.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
