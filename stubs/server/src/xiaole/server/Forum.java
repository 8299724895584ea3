package xiaole.server;

import com.google.gson.*;

import java.util.*;

import static xiaole.server.Server.*;

/** Forum posts, comments, likes and topics; articles; the home page and search. */
final class Forum {
    private Forum() { }

    static JsonObject author(JsonObject o) { return Db.users.getOrDefault(J.s(o, "userId"), new JsonObject()); }

    static int has(JsonObject o, JsonObject u) { return u != null && J.a(o, "likes").contains(u.get("userId")) ? 1 : 0; }

    /** Likes or unlikes a row for the user; answers 1 when it is now liked. */
    static int toggle(JsonObject o, JsonObject u) {
        JsonArray a = J.a(o, "likes");
        if (a.remove(u.get("userId"))) return 0;
        a.add(u.get("userId"));
        o.add("likes", a);
        return 1;
    }

    static List<JsonObject> comments(JsonObject post, JsonObject viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Db.t("comments"))
            if (J.s(c, "postId").equals(J.s(post, "id")))
                l.add(J.with(c, "commentId", J.s(c, "id"), "nickName", J.s(author(c), "nickname"), "headImg", J.s(author(c), "thumbImg"),
                        "publishTime", J.s(c, "createTime"), "likeNum", J.a(c, "likes").size(), "liked", has(c, viewer)));
        return l;
    }

    /** A post as MblogPageX: author, topic, likes, comments and its most-liked comment. */
    static JsonObject post(JsonObject p, Req r) {
        JsonObject a = author(p);
        List<JsonObject> cs = comments(p, r.uOpt());
        cs.sort((x, y) -> J.i(y, "likeNum") - J.i(x, "likeNum"));
        return J.with(p, "blogId", J.s(p, "id"), "nickName", J.s(a, "nickname"), "userName", J.s(a, "nickname"), "headImage", J.s(a, "thumbImg"),
                "liked", has(p, r.uOpt()), "likeCount", J.a(p, "likes").size(), "commentCount", cs.size(), "topicName", J.s(Db.find("topics", J.s(p, "topicId")), "topicName"),
                "thumbAttahcheImageList", J.a(p, "attachementList"), "publishTime", J.s(p, "createTime"), "shareUrl", r.base() + "/share/post/" + J.s(p, "id"),
                "hotComment", cs.isEmpty() ? null : cs.get(0), "hotComments", cs.subList(0, Math.min(3, cs.size())));
    }

    static List<JsonObject> posts(Req r, String userId, String topicId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : Db.rev(Db.t("posts")))
            if (J.i(p, "deleteStatus") == 0 && (userId == null || userId.equals(J.s(p, "userId"))) && (topicId == null || topicId.equals(J.s(p, "topicId")))) l.add(post(p, r));
        return l;
    }

    static JsonObject postNeed(Req r, String f) {
        JsonObject p = Db.find("posts", r.need(f, "帖子"));
        check(p != null && J.i(p, "deleteStatus") == 0, "帖子不存在或已删除");
        return p;
    }

    static JsonObject own(Req r) {
        JsonObject p = postNeed(r, "id");
        check(p.get("userId").equals(r.u().get("userId")), "只能操作自己的帖子");
        return p;
    }

    static JsonObject topic(JsonObject t) {
        int n = 0;
        for (JsonObject p : Db.t("posts")) if (J.s(p, "topicId").equals(J.s(t, "id")) && J.i(p, "deleteStatus") == 0) n++;
        return J.with(t, "itemCount", n);
    }

    static List<JsonObject> articles(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : Db.t("articles")) {
            int n = 0;
            for (JsonObject c : Db.t("articleComments")) if (J.s(c, "commentPostId").equals(J.s(a, "id"))) n++;
            l.add(J.with(a, "liked", has(a, r.uOpt()), "likeCount", J.a(a, "likes").size(), "commentCount", n, "userInfo", Account.info(author(a)),
                    "shareUrl", r.base() + "/share/article/" + J.s(a, "id")));
        }
        return l;
    }

    static JsonObject hit(String text, String tips, int type, String address, String id) {
        return J.o("text", text, "tips", tips, "resultType", type, "linkOpenContent", J.o("linkType", 1, "linkAddress", address, "linkParams", J.o("id", id, "itemId", id)));
    }

    static void routes() {
        on("/api/v1/home/page /api/v1/home/page/v2", "HomeVo", r -> J.o("bannerList", Account.banners("HOME"), "unReadMessageCount", r.uOpt() == null ? 0 : Db.unread(r.uOpt()),
                "articleNavName", J.s(Db.config, "articleNavName"), "articleType", 1, "articlePage", offset(articles(r), "0", 10),
                "mblogPage", offset(posts(r, null, null), "0", 10), "rccCategoryNav", Db.t("rccCategoryNav")));
        on("/api/v1/search/recommendToken", "[s", r -> J.a(Db.config, "hotWords"));
        on("/api/v1/search/result", "[HomeSearchVo", r -> {
            String q = r.need("search", "搜索内容").toLowerCase();
            JsonArray l = new JsonArray();
            for (JsonObject top : Db.t("recycleCategories"))
                for (JsonObject c : Recycle.items(top))
                    if ((J.s(c, "name") + J.s(top, "name")).toLowerCase().contains(q)) l.add(hit(J.s(c, "name"), "回收·" + J.s(top, "name"), 1, "APP_START_TO_RECYCLER_YE", J.s(top, "id")));
            for (JsonObject p : Mall.list(null, false))
                if ((J.s(p, "mpName") + J.s(p, "mpSubTitle")).toLowerCase().contains(q)) l.add(hit(J.s(p, "mpName"), "商城", 2, "APP_START_TO_SHOP_YE", J.s(p, "id")));
            for (JsonObject s : Db.t("services"))
                if (J.s(s, "epName").toLowerCase().contains(q)) l.add(hit(J.s(s, "epName"), "到家服务", 3, "EMPLOYMENT_SERVICE_DETAIL_PAGE", J.s(s, "id")));
            for (JsonObject a : Db.t("articles"))
                if (J.s(a, "postTitle").toLowerCase().contains(q)) l.add(hit(J.s(a, "postTitle"), "资讯", 4, "APP_START_TO_ARTICLE", J.s(a, "id")));
            for (JsonObject p : Db.t("posts"))
                if (J.i(p, "deleteStatus") == 0 && J.s(p, "content").toLowerCase().contains(q)) l.add(hit(J.s(p, "content"), "社区", 5, "APP_START_TO_FORUM_DETAIL", J.s(p, "id")));
            return l;
        });

        // ------------------------------------------------------------ posts
        on("/api/v1/post/mblog/recommandPage", "ForumHomeVo", r -> {
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject t : Db.t("topics")) if (J.i(t, "topicHot") == 1) ts.add(topic(t));
            return J.o("mblogPage", offset(posts(r, null, null), "0", 10), "topics", ts);
        });
        on("/api/v1/post/mblog/recommand", "MblogPage", r -> offset(posts(r, null, null), r.s("offset"), 10));
        on("/api/v1/post/mblog/detail", "ForumDetailVo", r -> {
            JsonObject p = postNeed(r, "id");
            p.addProperty("readCount", J.i(p, "readCount") + 1);
            JsonObject v = post(p, r);
            return J.with(v, "commentPage", page(comments(p, r.uOpt()), 1, 10), "hotComment", v.get("hotComment").isJsonNull() ? J.o("postId", J.s(p, "id")) : v.get("hotComment"));
        });
        on("/api/v1/post/mblog/comments", "CommentPage", r -> page(comments(postNeed(r, "postId"), r.uOpt()), r));
        on("/api/v1/post/mblog/comment", "CommentData", r -> {
            JsonObject u = r.u(), p = postNeed(r, "commentPostId"), parent = Db.find("comments", r.s("commentParentId"));
            JsonObject c = Db.row(u, "postId", J.s(p, "id"), "content", r.need("commentContent", "留言内容"), "parentId", r.s("commentParentId"),
                    "replyUserId", J.s(parent, "userId"), "replyUserName", J.s(parent == null ? null : author(parent), "nickname"), "likes", new JsonArray());
            Db.t("comments").add(c);
            return comments(p, u).get(comments(p, u).size() - 1);
        });
        on("/api/v1/post/mblog/comment/like", "a", r -> toggle(Db.need("comments", r.need("id", "评论"), "评论"), r.u()));
        on("/api/v1/post/mblog/like", "a", r -> toggle(postNeed(r, "id"), r.u()));
        on("/api/v1/post/mblog/shared /api/v1/post/shared", "a", r -> {
            for (String t : new String[]{"posts", "articles", "products"}) {
                JsonObject o = Db.find(t, r.need("id", "分享内容"));
                if (o != null) { o.addProperty("shareCount", J.i(o, "shareCount") + 1); return ""; }
            }
            throw err("分享内容不存在");
        });
        on("/api/v1/post/mblog/onTop /api/v1/post/mblog/offTop", "a", r -> {
            own(r).addProperty("onTop", r.path.endsWith("onTop") ? 1 : 0);
            return "";
        });
        on("/api/v1/post/mblog/delete", "a", r -> {
            own(r).addProperty("deleteStatus", 1);
            return "";
        });
        on("/api/v1/post/mblog/create", "OrderListDatasVo", r -> {
            check(r.s("topicId").isEmpty() || Db.find("topics", r.s("topicId")) != null, "话题不存在");
            Db.t("posts").add(Db.row(r.u(), "content", r.need("content", "内容"), "topicId", r.s("topicId"), "city", r.s("city"), "lat", r.d("lat"), "lng", r.d("lng"),
                    "attachementList", r.a("attachementList"), "attachmentType", r.i("attachmentType", 0), "likes", new JsonArray()));
            return Mall.emptyPage();
        });
        on("/api/v1/post/mblog/minePage", "MyForumVo", r -> {
            JsonObject u = r.u();
            List<JsonObject> all = posts(r, J.s(u, "userId"), null), top = new ArrayList<>();
            for (JsonObject p : all) if (J.i(p, "onTop") == 1) top.add(p);
            all.removeAll(top);
            return J.o("brief", J.s(u, "signature"), "headImg", J.s(u, "thumbImg"), "nickName", J.s(u, "nickname"), "topMblog", top, "page", page(all, 1, 10));
        });
        on("/api/v1/post/mblog/myBlogs", "forum.Page", r -> {
            List<JsonObject> l = posts(r, r.s("userId").isEmpty() ? J.s(r.u(), "userId") : r.s("userId"), null);
            l.removeIf(p -> J.i(p, "onTop") == 1);
            return page(l, r);
        });
        on("/api/v1/post/mblog/topicPage", "TopiceForumVo", r -> {
            JsonObject t = Db.need("topics", r.need("id", "话题"), "话题");
            t.addProperty("readCount", J.i(t, "readCount") + 1);
            return J.with(topic(t), "pages", page(posts(r, null, J.s(t, "id")), 1, 10));
        });
        on("/api/v1/post/mblog/topicBlogsList", "forum.Pages", r -> page(posts(r, null, J.s(Db.need("topics", r.need("topicId", "话题"), "话题"), "id")), r));
        on("/api/v1/post/mblog/topicList", "HotListsVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Db.t("topics")) l.add(topic(t));
            return page(l, r);
        });

        // ------------------------------------------------------------ articles
        on("/api/v1/post/recommandArticle", "ArticlePage", r -> offset(articles(r), r.s("offset"), 10));
        on("/api/v1/post/detail", "ArticlePageX", r -> {
            JsonObject a = Db.need("articles", r.need("id", "文章"), "文章");
            a.addProperty("readCount", J.i(a, "readCount") + 1);
            for (JsonObject x : articles(r)) if (x.get("id").equals(a.get("id"))) return x;
            return a;
        });
        on("/api/v1/post/like", "a", r -> toggle(Db.need("articles", r.need("id", "文章"), "文章"), r.u()));
        on("/api/v1/post/commentList", "ArticleEvaListVo", r -> {
            String id = J.s(Db.need("articles", r.need("postId", "文章"), "文章"), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Db.rev(Db.t("articleComments")))
                if (J.s(c, "commentPostId").equals(id)) l.add(J.with(c, "liked", has(c, r.uOpt()), "likeCount", J.a(c, "likes").size(), "userInfo", Account.info(author(c))));
            return page(l, r);
        });
        on("/api/v1/post/comment", "ArticleEvaX", r -> {
            JsonObject u = r.u(), a = Db.need("articles", r.need("commentPostId", "文章"), "文章");
            JsonObject c = Db.row(u, "commentPostId", J.s(a, "id"), "commentParentId", r.s("commentParentId"), "createUser", J.s(u, "userId"),
                    "commentContent", r.need("commentContent", "评论内容"), "commentStatus", 1, "commentApproved", "1", "likes", new JsonArray());
            Db.t("articleComments").add(c);
            return J.with(c, "userInfo", Account.info(u), "postInfo", a);
        });
        on("/api/v1/post/commentLike", "a", r -> toggle(Db.need("articleComments", r.need("id", "评论"), "评论"), r.u()));
    }
}
