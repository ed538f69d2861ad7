/*
 * Holds LUT listing data: a named group (LutListModel) owns a list of LutModel entries, and each
 * entry owns LutFileModel records for its preview image, its gallery images and its downloadable
 * LUT files. Entries are normally built from a server JSON object by the LutModel(JSONObject)
 * constructor, which reads every field with org.json's opt getters and builds the nested file
 * records in array order. getDownloadLutFile then chooses one file from lutfiles to download. A
 * LutModel can instead be made empty and turned into a toolkit shortcut entry by toAgcToolLink,
 * which isAgcToolLink later lets callers detect.
 */
package com.lanlaren.model;

import com.lanlaren.util.ContentProviderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named group of LUT entries with a localized second name; every field starts null until its
 * setter is called.
 */
public class LutListModel {
    private Integer id;
    private List<LutModel> list;
    private String name;
    private String nameCn;

    public Integer getId() {
        return id;
    }

    public List<LutModel> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getList.
     */
    public void setList(List<LutModel> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }


    /**
     * One LUT entry with its uploader details, user flags and file records; the JSON constructor
     * fills it from a server object, the empty constructor leaves it blank.
     */
    public static class LutModel {
        private Integer createTime;
        private String createUser;

        public Integer getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getCreateUserAvatar() {
            return createUserAvatar;
        }

        public String getCreateUserNickname() {
            return createUserNickname;
        }

        public String getDatetime() {
            return datetime;
        }

        // Prefers the last PNG file; otherwise falls back to the first file
        public LutFileModel getDownloadLutFile() {
            // Example: for links a.cube, b.png, c.PNG the first pass picks a.cube because nothing
            // is chosen yet, then b.png and c.PNG each replace it, so c.PNG is returned; with no
            // PNG, a.cube stays; with a null or empty list the result is null.
            LutFileModel itemModel = null;
            if (lutfiles != null && !lutfiles.isEmpty()) {
                for (int i = 0; i < lutfiles.size(); i++) {
                    LutFileModel current = lutfiles.get(i);
                    // The match is on the lowercased link, so upper-case suffixes count, and it
                    // tests for "png" without a dot.
                    if (current.getFilelink().toLowerCase().endsWith("png") || null == itemModel) {
                        itemModel = current;
                    }
                }
            }
            return itemModel;
        }

        private String createUserAvatar;
        private String createUserNickname;
        private String datetime;

        public Boolean getFavorited() {
            return favorited;
        }

        public String getFilename() {
            return filename;
        }

        public Integer getId() {
            return id;
        }

        public LutFileModel getImage() {
            return image;
        }

        public List<LutFileModel> getImages() {
            return images;
        }

        public Boolean getLiked() {
            return liked;
        }

        public List<LutFileModel> getLutfiles() {
            return lutfiles;
        }

        public String getName() {
            return name;
        }

        public Boolean getProcessed() {
            return processed;
        }

        /**
         * Returns the isUser field, which neither constructor sets, so it is null unless setUser
         * has been called.
         */
        public Boolean getUser() {
            return isUser;
        }

        public void setCreateTime(Integer createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setCreateUserAvatar(String createUserAvatar) {
            this.createUserAvatar = createUserAvatar;
        }

        public void setCreateUserNickname(String createUserNickname) {
            this.createUserNickname = createUserNickname;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setFavorited(Boolean favorited) {
            this.favorited = favorited;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(LutFileModel image) {
            this.image = image;
        }

        public void setImages(List<LutFileModel> images) {
            this.images = images;
        }

        public void setLiked(Boolean liked) {
            this.liked = liked;
        }

        public void setLutfiles(List<LutFileModel> lutfiles) {
            this.lutfiles = lutfiles;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProcessed(Boolean processed) {
            this.processed = processed;
        }

        public void setUser(Boolean user) {
            isUser = user;
        }

        private Boolean favorited;

        /**
         * Leaves every field null, so the Boolean getters return null here, except isAgcToolLink,
         * which maps null to false.
         */
        public LutModel() {
        }


        private String filename;
        private Integer id;
        private LutFileModel image;

        /**
         * A single file record: its name, link and pixel size, either given directly or read from
         * a JSON object.
         */
        public static class LutFileModel {
            public LutFileModel(String filename, String filelink, Integer width, Integer height) {
                this.filename = filename;
                this.filelink = filelink;
                this.width = width;
                this.height = height;
            }

            /**
             * optString and optInt return "" and 0 for missing keys, so a record parsed from JSON
             * has empty strings and zero sizes rather than nulls.
             */
            public LutFileModel(JSONObject jsonObject) {
                setFilelink(jsonObject.optString("filelink"));
                setFilename(jsonObject.optString("filename"));
                setWidth(jsonObject.optInt("width"));
                setHeight(jsonObject.optInt("height"));
            }

            private String filelink;
            private String filename;
            private Integer height;
            private Integer width;

            public String getFilelink() {
                return filelink;
            }

            public String getFilename() {
                return filename;
            }

            public Integer getHeight() {
                return height;
            }

            public Integer getWidth() {
                return width;
            }

            public void setFilelink(String filelink) {
                this.filelink = filelink;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }
        }

        private List<LutFileModel> images;
        private Boolean liked;

        public void toAgcToolLink() {
            isAgcToolLink = true;
            // The label depends on the static install flags in ContentProviderUtils at call time:
            // if either toolkit variant is installed it reads "Toolkit Pro", otherwise "Toolkit".
            name = ContentProviderUtils.INSTALLED_AGC_TOOLKIT_PRO || ContentProviderUtils.INSTALLED_AGC_TOOLKIT_BASIC ? "Toolkit Pro" : "Toolkit";
            // The id is fixed at -2, so code that compares ids can tell this shortcut apart from
            // entries parsed from JSON.
            id = -2;//设置一个，用于区别
        }

        /**
         * Turns the unset flag into false, so only entries passed through toAgcToolLink report
         * true.
         */
        public Boolean isAgcToolLink() {
            if (null != isAgcToolLink) {
                return isAgcToolLink;
            } else {
                return false;
            }
        }

        private Boolean isAgcToolLink;//标记是否是工具跳转链接

        private List<LutFileModel> lutfiles;
        private String name;
        private Boolean processed;

        private Boolean isUser;

        /**
         * The opt getters give 0, "" and false for missing keys, so these scalar fields end up
         * non-null even when the server omits them.
         */
        public LutModel(JSONObject jsonObject) throws JSONException {
            setCreateTime(jsonObject.optInt("create_time"));
            setCreateUser(jsonObject.optString("create_user"));
            setDatetime(jsonObject.optString("datetime"));
            setFavorited(jsonObject.optBoolean("favorited"));
            setFilename(jsonObject.optString("filename"));
            setCreateUserAvatar(jsonObject.optString("create_user_avatar"));
            setId(jsonObject.optInt("id"));
            setCreateUserNickname(jsonObject.optString("create_user_nickname"));
            setLiked(jsonObject.optBoolean("liked"));
            setName(jsonObject.optString("name"));
            setProcessed(jsonObject.optBoolean("processed"));
            // The image object is passed straight to the LutFileModel JSON constructor.
            setImage(new LutFileModel(jsonObject.optJSONObject("image")));

            // Each element of the images array becomes a LutFileModel in the same order, and the
            // finished list replaces any earlier images list.
            JSONArray jsonArray = jsonObject.optJSONArray("images");
            List<LutFileModel> lutFileModelList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                lutFileModelList.add(new LutFileModel(jsonObject1));
            }
            setImages(lutFileModelList);

            // lutfiles is parsed the same way; its order matters because getDownloadLutFile keeps
            // the last PNG and otherwise the first element.
            JSONArray jsonArrayTemp = jsonObject.optJSONArray("lutfiles");
            List<LutFileModel> lutFileModelListTemp = new ArrayList<>();
            for (int i = 0; i < jsonArrayTemp.length(); i++) {
                JSONObject jsonObject1 = jsonArrayTemp.getJSONObject(i);
                lutFileModelListTemp.add(new LutFileModel(jsonObject1));
            }
            setLutfiles(lutFileModelListTemp);
        }
    }
}
