/*
 * Supplies fixed sample data for the UI through static methods: banner items built from two
 * parallel arrays, five platform labels, and lists of news, collection and subscription models.
 * Every method call builds a new list with new model objects, so changes a caller makes to a
 * returned list do not reach later calls. On each model only a type or subscription flag string is
 * set here; all other fields keep what the model's constructor gives them.
 */
package com.d1.d1topic.app;

import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.widget.advertise.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {

    /**
     * Parallel to urls: entry i of both arrays forms banner item i, so the two must keep the same
     * order; both hold five entries.
     */
    public static String[] titles = new String[]{
            "伪装者:胡歌演绎'痞子特工'",
            "无心法师:生死离别!月牙遭虐杀",
            "花千骨:尊上沦为花千骨",
            "综艺饭:胖轩偷看夏天洗澡掀波澜",
            "碟中谍4:阿汤哥高塔命悬一线,超越不可能"
    };
    /**
     * Image addresses for the banner, each paired in getList with the title at the same index.
     */
    public static String[] urls = new String[]{
            "http://photocdn.sohu.com/tvmobilemvms/20150907/144160323071011277.jpg"
            , "http://photocdn.sohu.com/tvmobilemvms/20150907/144158380433341332.jpg"
            , "http://photocdn.sohu.com/tvmobilemvms/20150907/144160286644953923.jpg"
            , "http://photocdn.sohu.com/tvmobilemvms/20150902/144115156939164801.jpg"
            , "http://photocdn.sohu.com/tvmobilemvms/20150907/144159406950245847.jpg"};

    /**
     * Loops up to urls.length and reads titles[i], so a titles array shorter than urls throws
     * ArrayIndexOutOfBoundsException, while extra titles are ignored. With the current five pairs
     * it returns five items in array order.
     */
    public static ArrayList<BannerItem> getList(){

        ArrayList<BannerItem> list = new ArrayList<>();
        for(int i= 0; i<urls.length ;i++){
            BannerItem item= new BannerItem();
            item.imgUrl = urls[i];
            item.title = titles[i];

            list.add(item);
        }

        return list;
    }


    /**
     * Returns the same five labels, in this order, in a new list on each call.
     */
    public static List<String> getPlatform(){

        List<String> platformList = new ArrayList<>();

        platformList.add("头条");
        platformList.add("城市");
        platformList.add("人物");
        platformList.add("制造业");
        platformList.add("服务业");

        return platformList;
    }

    /**
     * Builds seventeen default-constructed PublishNewsModel objects (groups of 5 + 3 + 7 + 2
     * below); the blank lines between groups have no effect on the result.
     */
    public static List<PublishNewsModel> getCollections() {


        List<PublishNewsModel> models = new ArrayList<>();


        // No field is set on these models, so they differ only by object identity.
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());

        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());


        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());


        models.add(new PublishNewsModel());
        models.add(new PublishNewsModel());

        return models;
    }



    /**
     * Builds nine models: the fourth has type "2" and the other eight have type "1". List order
     * follows the add statements, not the variable names, so newsModel11 lands third and
     * newsModel3 fourth.
     */
    public static  List<NewsModel> getNews(){

        List<NewsModel> newsModels = new ArrayList<>();



        NewsModel newsModel = new NewsModel();
        newsModel.setType("1");
        newsModels.add(newsModel);

        NewsModel newsModel2 = new NewsModel();
        newsModel2.setType("1");
        newsModels.add(newsModel2);

        NewsModel newsModel11 = new NewsModel();
        newsModel11.setType("1");
        newsModels.add(newsModel11);


        NewsModel newsModel3 = new NewsModel();
        // The only entry that is not "1". It sits at index 3, so code that branches on type sees
        // it as the fourth row.
        newsModel3.setType("2");
        newsModels.add(newsModel3);


        NewsModel newsModel4 = new NewsModel();
        newsModel4.setType("1");
        newsModels.add(newsModel4);

        NewsModel newsModel5 = new NewsModel();
        newsModel5.setType("1");
        newsModels.add(newsModel5);

        NewsModel newsModel6 = new NewsModel();
        newsModel6.setType("1");
        newsModels.add(newsModel6);

        NewsModel newsModel7 = new NewsModel();
        newsModel7.setType("1");
        newsModels.add(newsModel7);


        NewsModel newsModel8 = new NewsModel();
        newsModel8.setType("1");
        newsModels.add(newsModel8);


        return  newsModels;


    }


    /**
     * Builds thirteen models, every one flagged "2". The bare constructor call on the first line
     * creates an object that is never added to the list.
     */
    public static  List<SubscribeModel> getSubscribesRecommend(){

        List<SubscribeModel> newsModels = new ArrayList<>();

        new SubscribeModel();
        SubscribeModel newsModel=new SubscribeModel();
        newsModel.setIsSubscribed("2");
        newsModels.add(newsModel);

        SubscribeModel newsModel11=new SubscribeModel();
        newsModel11.setIsSubscribed("2");
        newsModels.add(newsModel11);
        SubscribeModel newsModel12=new SubscribeModel();
        newsModel12.setIsSubscribed("2");
        newsModels.add(newsModel12);
        SubscribeModel newsModel13=new SubscribeModel();
        newsModel13.setIsSubscribed("2");
        newsModels.add(newsModel13);
        SubscribeModel newsModel14=new SubscribeModel();
        newsModel14.setIsSubscribed("2");
        newsModels.add(newsModel14);
        SubscribeModel newsModel15=new SubscribeModel();
        newsModel15.setIsSubscribed("2");
        newsModels.add(newsModel15);
        SubscribeModel newsModel16=new SubscribeModel();
        newsModel16.setIsSubscribed("2");
        newsModels.add(newsModel16);
        SubscribeModel newsModel17=new SubscribeModel();
        newsModel17.setIsSubscribed("2");
        newsModels.add(newsModel17);
        SubscribeModel newsModel18=new SubscribeModel();
        newsModel18.setIsSubscribed("2");
        newsModels.add(newsModel18);
        SubscribeModel newsModel19=new SubscribeModel();
        newsModel19.setIsSubscribed("2");
        newsModels.add(newsModel19);
        SubscribeModel newsModel110=new SubscribeModel();
        newsModel110.setIsSubscribed("2");
        newsModels.add(newsModel110);
        SubscribeModel newsModel111=new SubscribeModel();
        newsModel111.setIsSubscribed("2");
        newsModels.add(newsModel111);
        SubscribeModel newsModel112=new SubscribeModel();
        newsModel112.setIsSubscribed("2");
        newsModels.add(newsModel112);




        return  newsModels;


    }





    /**
     * Builds seventeen models in add order: three flagged "1", then one "3", then thirteen "2".
     * The numeric suffixes in the variable names do not match positions; for example, newsModel1
     * is fifteenth.
     */
    public static  List<SubscribeModel> getSubscribes(){

        List<SubscribeModel> newsModels = new ArrayList<>();



        SubscribeModel newsModel = new SubscribeModel();
        newsModel.setIsSubscribed("1");
        newsModels.add(newsModel);

        SubscribeModel newsModel2 = new SubscribeModel();
        newsModel2.setIsSubscribed("1");
        newsModels.add(newsModel2);

        SubscribeModel newsModel11 = new SubscribeModel();
        newsModel11.setIsSubscribed("1");
        newsModels.add(newsModel11);


        // The only "3" in either subscription list. It sits at index 3, between the "1" entries
        // and the run of "2" entries.
        SubscribeModel newsModel3 = new SubscribeModel();
        newsModel3.setIsSubscribed("3");
        newsModels.add(newsModel3);


        // From index 4 to the end, all thirteen remaining entries are flagged "2".
        SubscribeModel newsModel4 = new SubscribeModel();
        newsModel4.setIsSubscribed("2");
        newsModels.add(newsModel4);



        SubscribeModel newsModel5 = new SubscribeModel();
        newsModel5.setIsSubscribed("2");
        newsModels.add(newsModel5);

        SubscribeModel newsModel6 = new SubscribeModel();
        newsModel6.setIsSubscribed("2");
        newsModels.add(newsModel6);

        SubscribeModel newsModel7 = new SubscribeModel();
        newsModel7.setIsSubscribed("2");
        newsModels.add(newsModel7);


        SubscribeModel newsModel8 = new SubscribeModel();
        newsModel8.setIsSubscribed("2");
        newsModels.add(newsModel8);

        SubscribeModel newsModel9 = new SubscribeModel();
        newsModel9.setIsSubscribed("2");
        newsModels.add(newsModel9);
        SubscribeModel newsModel10 = new SubscribeModel();
        newsModel10.setIsSubscribed("2");
        newsModels.add(newsModel10);
        SubscribeModel newsModel110 = new SubscribeModel();
        newsModel110.setIsSubscribed("2");
        newsModels.add(newsModel110);
        SubscribeModel newsModel111 = new SubscribeModel();
        newsModel111.setIsSubscribed("2");
        newsModels.add(newsModel111);
        SubscribeModel newsModel112 = new SubscribeModel();
        newsModel112.setIsSubscribed("2");
        newsModels.add(newsModel112);

        // These three continue the run of "2" entries and bring the total to seventeen.
        SubscribeModel newsModel1 = new SubscribeModel();
        newsModel1.setIsSubscribed("2");
        newsModels.add(newsModel1);
        SubscribeModel newsModel13 = new SubscribeModel();
        newsModel13.setIsSubscribed("2");
        newsModels.add(newsModel13);
        SubscribeModel newsModel114 = new SubscribeModel();
        newsModel114.setIsSubscribed("2");
        newsModels.add(newsModel114);





        return  newsModels;


    }
}
