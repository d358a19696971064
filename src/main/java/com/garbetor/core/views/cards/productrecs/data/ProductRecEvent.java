/*
 * Event that carries a list of product recommendation entries, built in the constructor and
 * exposed through a getter. Each entry pairs the values at the same index from four parallel lists
 * of image URL, title, subtitle and price.
 */
package com.garbetor.core.views.cards.productrecs.data;

import com.garbetor.core.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductRecEvent implements Event {

    /**
     * Holds the entries built by the constructor. The getter hands out this same list, so a caller
     * that modifies it changes the event's contents.
     */
    private List<ProductRecVO> productRecData;

    // The passed list is not used; the event is always filled with fixed sample entries.
    public ProductRecEvent(List<ProductRecVO> productRecData){

        List<String> imageUrls = Arrays.asList("https://media3.giphy.com/media/E5xumy8DBjVdu/200_s.gif",
                "http://r.fod4.com/c=sq/s=w200,pd1/o=80/http://p.fod4.com/p/channels/flqec/profile/s=w1200/o=95/fDlYV8MZSu2KhW4n4Cfj_awesomeanimalslogo.jpg",
                "http://cdn.quotesgram.com/small/15/3/609618336-Funny-Easter-Bunny-Fluffy-And-Cute-8.jpg",
                "http://www.jamcowildlifecontrol.com/wp-content/uploads/2014/10/squirrel.jpg",
                "https://s-media-cache-ak0.pinimg.com/236x/53/7a/69/537a69d52f3da16b78a7d39717f36d46.jpg",
                "http://rs829.pbsrc.com/albums/zz216/sampleuser1/Animals/Elephants/ElephantBaby-1.jpg~c200",
                "https://s-media-cache-ak0.pinimg.com/236x/a9/d2/24/a9d224184de1c485439156512f944705.jpg",
                "http://rs678.pbsrc.com/albums/vv148/sampleuser2/2cute.jpg~c200",
                "http://rs1151.pbsrc.com/albums/o632/sampleuser3/a-cute-hq-animals-4.jpg~c200",
                "http://t13.deviantart.net/mG3iUJX7Mlfpj_iyZkm6ncpqTVA=/300x200/filters:fixed_height(100,100):origin()/pre02/4be3/th/pre/i/2015/347/5/c/parrot_brooch_by_sampleartist-d9k0zua.jpg");
        List<String> titles = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J");
        List<String> subtitles = Arrays.asList("aaaaaa", "bbbbb", "cccc", "ddddd", "eeeeee", "fffffff", "gggggggg", "hhhhhhh", "iiiiiii", "jjjjjjjj");
        List<String> prices = Arrays.asList("000000", "11111", "22222", "33333", "44444", "5555", "66666", "77777", "88888", "99999");

        // A fresh list is created on every construction, so separate events never share entries.
        this.productRecData = new ArrayList<>();
        // The bound of 10 matches the length of each of the four lists. A shorter list would make
        // get(i) throw IndexOutOfBoundsException.
        for(int i = 0; i < 10; i++){
            this.productRecData.add(new ProductRecVO(imageUrls.get(i), titles.get(i), subtitles.get(i), prices.get(i)));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ProductRecVO> getProductRecData() {
        return productRecData;
    }
}
