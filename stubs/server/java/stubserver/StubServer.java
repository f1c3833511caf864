// Stand-in for the app's backend server and Cloudinary's upload endpoint (the real ones can't be had here); used by the tests and the start command, not built into the app.
package stubserver;

import com.bradenex.danacarvey.constant.Constants;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.Reader;
import java.net.*;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An in-memory HTTP server on 127.0.0.1. It answers JSON API calls under /api/, takes multipart
 * uploads on the upload path and serves the stored bytes back under /media/. Tests call start
 * first, then may seed or add users, posts and follows directly. They can read state back through
 * likes, hasPost and postTitles. Every method that touches the lists or maps is synchronized on
 * the instance, so pool threads and test code share one consistent store. Nothing is written to
 * disk.
 */
public class StubServer {
    /**
     * Only the user with exactly this name may delete posts or read user/stats.
     */
    private static final String ADMIN = "samrivera";
    /**
     * Matches the upload path for any cloud name. Group 1 is the resource type, which upload
     * echoes back.
     */
    private static final Pattern UPLOAD = Pattern.compile("/v1_1/[^/]+/(image|video|raw|auto)/upload");
    /**
     * The multipart body is decoded as ISO-8859-1 because it maps each byte to one char and back.
     * File bytes therefore survive the string splitting unchanged. Text fields are re-read as
     * UTF-8 afterwards.
     */
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1"), UTF8 = Charset.forName("UTF-8");

    /**
     * first and last start empty because only the register route sets them. Name, email and
     * password are made non-null by newUser.
     */
    private static class User { String id, name, email, password, fb, tw, first = "", last = ""; }
    /**
     * like and comments are counters that the API routes keep in step with the likes and comments
     * lists. seed sets like directly, with no matching like records.
     */
    private static class Post { String id, type, title, text, image, media, user, userId; long created; int like, comments; }
    // a comment, like or follow: who acted on what (target: a post id, or the followed user's id)
    private record Rec(String id, String userId, String userName, String target, String comment, long created) { }

    /**
     * Port 0 lets the OS pick a free port, and uploadPrefix reads the bound port back.
     */
    private final int port;
    private HttpServer server;
    private ExecutorService pool;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /**
     * Counter behind newId. It is only incremented under the instance lock, so no two ids repeat
     * it.
     */
    private long seq;
    private final List<User> users = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Rec> comments = new ArrayList<>(), likes = new ArrayList<>(), follows = new ArrayList<>();
    /**
     * Maps each token string to a user id. Each login issues a new token and none is ever removed,
     * so one user may hold many tokens.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Social counts copied in by seed. user/stats reads six of its keys and reports 0 for any that
     * are missing.
     */
    private final JsonObject stats = new JsonObject();
    /**
     * Uploaded bytes, keyed by stored file name, served by GET /media/<name>.
     */
    private final Map<String, byte[]> media = new HashMap<>();
    /**
     * Maps an X-Unique-Upload-Id to the file name its first chunk got, so that later chunks append
     * to that same entry.
     */
    private final Map<String, String> chunked = new HashMap<>();

    public StubServer(int port) { this.port = port; }

    /**
     * Binds to the loopback address only. It returns this for chaining, and uploadPrefix and
     * apiUrl work only after start has run.
     */
    public StubServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            // A bind failure, such as a port already in use, surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The pool threads are daemons, so a test JVM can exit even if stop is never called.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        // One context at / receives every path, and handle does all the routing itself.
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /**
     * Stops at once without waiting for exchanges in progress. Each step is skipped if start never
     * ran.
     */
    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /**
     * Uses the port actually bound, so it reflects the OS choice when 0 was given. Before start,
     * server is null and this throws.
     */
    public String uploadPrefix() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public String apiUrl() { return uploadPrefix() + "/api/"; }

    /**
     * Loads users first, then posts, then follows. This order matters because newPost looks up the
     * poster's id by name and follow throws on an unknown name. Missing arrays, or a missing stats
     * object, count as empty. For example, a post with Like "3" and no CreatedDate gets the
     * current time and like 3, but no like records.
     */
    public synchronized void seed(Reader json) {
        JsonObject root = gson.fromJson(json, JsonObject.class);
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            newUser(str(o, "Username"), str(o, "Email"), str(o, "Password"), str(o, "FacebookId"), str(o, "TwitterId"));
        }
        for (JsonElement e : arr(root, "posts")) {
            JsonObject o = e.getAsJsonObject();
            newPost(str(o, "Type"), str(o, "Title"), str(o, "Text"), str(o, "Image"), str(o, "media"), str(o, "Username"),
                    num(str(o, "CreatedDate"), System.currentTimeMillis())).like = (int) num(str(o, "Like"), 0);
        }
        for (JsonElement e : arr(root, "follows")) {
            JsonObject o = e.getAsJsonObject();
            follow(str(o, "follower"), str(o, "following"), num(str(o, "date"), System.currentTimeMillis()));
        }
        // JsonObject.add replaces an existing key, so a later seed overwrites counts of the same
        // name.
        obj(root, "stats").entrySet().forEach(e -> stats.add(e.getKey(), e.getValue()));
    }

    /**
     * Gives the user no Facebook or Twitter id and returns the new id. A taken name, or a taken
     * non-empty email, throws IllegalArgumentException; both comparisons ignore case.
     */
    public synchronized String addUser(String name, String email, String password) { return newUser(name, email, password, "", "").id; }

    /**
     * Text is left empty, so for a post with an empty title the search and record titles have
     * nothing to show.
     */
    public synchronized String addPost(String type, String title, String image, String media, String userName, long createdMillis) {
        return newPost(type, title, "", image, media, userName, createdMillis).id;
    }

    /**
     * Stores the follower as userId and the followed user's id as target. An unknown name on
     * either side throws. Repeat calls add duplicate records, which then appear twice in the
     * follower lists.
     */
    public synchronized void follow(String followerName, String followedName, long dateMillis) {
        follows.add(rec(user(followerName), user(followedName).id, null, dateMillis));
    }

    /**
     * Issues a fresh token exactly as a login would, without needing the password.
     */
    public synchronized String token(String userName) { return newToken(user(userName)); }

    /**
     * Throws NullPointerException, with the id as its message, when no post has that id.
     */
    public synchronized int likes(String postId) { return Objects.requireNonNull(post(postId), postId).like; }

    public synchronized boolean hasPost(String postId) { return post(postId) != null; }

    /**
     * Titles in the same newest-first order that the post list route uses.
     */
    public synchronized List<String> postTitles() { return sortedPosts().stream().map(p -> p.title).toList(); }

    /**
     * Routes by path and reads the whole body first. For /api/, the rest of the path is prefixed
     * by the method: GET /api/bradenex/search becomes "GET bradenex/search". A POST that matches
     * UPLOAD goes to upload, GET /media/ serves stored bytes, and anything else gets 404.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            Matcher m = UPLOAD.matcher(path);
            if (path.startsWith("/api/")) {
                // Only POST bodies are parsed. Malformed JSON throws JsonParseException, which the
                // catch turns into 400. An empty body parses to null, which api treats like an
                // empty object.
                JsonObject in = method.equals("POST") ? gson.fromJson(new String(body, UTF8), JsonObject.class) : null;
                JsonElement out = api(method + " " + path.substring(5), query(ex.getRequestURI().getRawQuery()), in);
                // Only a route that api does not know comes back null and gets 404. Known routes
                // answer 200 even when their result reports a failure such as invalid_token.
                send(ex, out == null ? 404 : 200, out == null ? result("not_found") : out);
            } else if (method.equals("POST") && m.matches()) {
                JsonObject out = upload(m.group(1), ex, body);
                send(ex, out.has("error") ? 400 : 200, out);
            } else if (method.equals("GET") && path.startsWith("/media/")) {
                byte[] data;
                // The lock covers only the map read, so writing a large file does not block other
                // requests.
                synchronized (this) { data = media.get(path.substring(7)); }
                if (data == null) { send(ex, 404, result("not_found")); return; }
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                // An empty file is sent with length -1, which HttpExchange takes as "no body". A
                // length of 0 would mean chunked encoding instead.
                ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                ex.getResponseBody().write(data);
            } else {
                send(ex, 404, result("not_found"));
            }
        } catch (RuntimeException e) {
            // Any other runtime failure becomes 500, with the exception text in result. This
            // includes an unknown name in a helper and a non-numeric stats value. Only JSON parse
            // errors give 400.
            send(ex, e instanceof JsonParseException ? 400 : 500, result("error: " + e));
        } finally {
            // Closing in finally ends the exchange after an error too, so the client is not left
            // waiting.
            ex.close();
        }
    }

    /**
     * Picks the wrapper object by how the route ends: comment, action, or else bradenex. It then
     * resolves the token owner and the referenced post before any route runs. With no body, or on
     * GET, both u and p are null, and routes that don't need them ignore them.
     */
    private synchronized JsonElement api(String route, Map<String, String> q, JsonObject in) {
        JsonObject b = obj(in, route.endsWith("comment") ? "comment" : route.endsWith("action") ? "action" : "bradenex");
        User u = owner(b);
        Post p = post(str(b, "BradenexId"));
        // Every POST bradenex route needs a valid token. The checks run in this order, so a bad
        // token is reported before an empty comment. Every route except post also needs an
        // existing post.
        if (route.startsWith("POST bradenex/")) {
            if (u == null) return result("invalid_token");
            if (route.endsWith("comment") && str(b, "Comment").trim().isEmpty()) return result("empty_comment");
            if (route.endsWith("action") && !"like".equals(str(b, "UserAction"))) return result("invalid_action");
            if (route.endsWith("delete") && !ADMIN.equals(u.name)) return result("not_allowed");
            if (p == null && !route.endsWith("post")) return result("not_found");
        }
        switch (route) {
            case "GET bradenex":
            case "GET bradenex/search": {
                // Both routes walk posts newest first. The list keeps posts whose type equals the
                // type parameter, or all posts when it is absent. Search keeps posts whose title,
                // or text when the title is empty, contains the query ignoring case; an absent
                // query matches every post.
                String type = q.getOrDefault("type", ""), query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                boolean search = route.endsWith("search");
                List<JsonObject> out = new ArrayList<>();
                for (Post x : sortedPosts())
                    if (search ? display(x).toLowerCase(Locale.ROOT).contains(query) : type.isEmpty() || type.equals(x.type)) out.add(postJson(x));
                return page(out, q);
            }
            // A missing or unknown id answers not_found with status 200.
            case "GET bradenex/comments": return commentsAnswer(post(q.get("id")));
            case "POST bradenex/comment": {
                // The counter is bumped together with the record, so CommentCount matches the
                // list. The answer is the post plus all its comments, newest first.
                comments.add(rec(u, p.id, str(b, "Comment"), System.currentTimeMillis()));
                p.comments++;
                return commentsAnswer(p);
            }
            case "POST bradenex/action": {
                // A repeat like by the same user on the same post adds nothing but still answers
                // liked with the unchanged count. Likes therefore stay at one per user and post.
                if (likes.stream().noneMatch(r -> r.userId().equals(u.id) && r.target().equals(p.id))) {
                    likes.add(rec(u, p.id, null, System.currentTimeMillis()));
                    p.like++;
                }
                return jo("like", p.like, "result", "liked");
            }
            case "POST bradenex/delete": {
                // Also drops the post's comment and like records, so the dashboard lists no longer
                // show them.
                posts.remove(p);
                comments.removeIf(r -> r.target().equals(p.id));
                likes.removeIf(r -> r.target().equals(p.id));
                return result("deleted");
            }
            case "POST bradenex/post": {
                // New posts always get type Fans and empty text. They are credited to the token's
                // owner, whatever names the body carries.
                newPost("Fans", str(b, "Title"), "", str(b, "Image"), str(b, "media"), u.name, System.currentTimeMillis());
                return result("posted");
            }
            case "GET dashboard/likes":
            // Both routes list, newest first, the records of the user given by uid; only uid and
            // the paging parameters are read. The title is the post's display text, or empty when
            // no post has the record's target.
            case "GET dashboard/comments": {
                boolean isLikes = route.endsWith("likes");
                List<JsonObject> out = new ArrayList<>();
                for (Rec r : sorted(isLikes ? likes : comments)) {
                    if (!r.userId().equals(q.get("uid"))) continue;
                    Post x = post(r.target());
                    JsonObject o = recJson(r, x == null ? "" : display(x));
                    if (isLikes) o.addProperty("useraction", "like");
                    else o.addProperty("comment", r.comment());
                    out.add(o);
                }
                return page(out, q);
            }
            case "POST user/login": {
                JsonObject o = obj(in, "user");
                // Email is matched ignoring case and the password exactly. Users stored with an
                // empty email cannot log in here. Each success issues a new token.
                for (User x : users)
                    if (!x.email.isEmpty() && x.email.equalsIgnoreCase(str(o, "Email")) && x.password.equals(str(o, "Password")))
                        return loggedIn(x, "logged_in");
                return result("login_failed");
            }
            case "POST user/register": {
                JsonObject o = obj(in, "newUser");
                String email = str(o, "Email"), name = str(o, "Username"), tw = str(o, "TwitterId");
                for (User x : users)
                    if (x.email.equalsIgnoreCase(email) || x.name.equalsIgnoreCase(name)) return result("user_exists");
                // A Twitter id, when sent, must decrypt with RandomIv to a non-empty string. The
                // decrypted text, not the cipher text, is what gets stored.
                if (!tw.isEmpty() && ((tw = decrypt(tw, str(o, "RandomIv"))) == null || tw.isEmpty()))
                    return result("twitter_login_issues");
                User x = newUser(name, email, str(o, "Password"), str(o, "FacebookId"), tw);
                x.first = str(o, "Firstname");
                x.last = str(o, "Lastname");
                return loggedIn(x, "registered");
            }
            case "POST user/facebook": {
                // Facebook ids arrive in plain text and are compared exactly. Twitter ids arrive
                // encrypted.
                String fb = str(obj(in, "bradenexUser"), "FacebookId");
                if (fb.isEmpty()) return result("facebook_login_issues");
                for (User x : users) if (fb.equals(x.fb)) return loggedIn(x, "fb_logged_in");
                return result("not_registered");
            }
            case "POST user/twitter": {
                JsonObject o = obj(in, "bradenexUser");
                String tw = str(o, "TwitterId");
                // An absent TwitterId skips decryption. Both that case and a failed decryption
                // answer twitter_login_issues. The decrypted name is then matched ignoring case.
                tw = tw.isEmpty() ? null : decrypt(tw, str(o, "RandomIv"));
                if (tw == null || tw.isEmpty()) return result("twitter_login_issues");
                for (User x : users) if (tw.equalsIgnoreCase(x.tw)) return loggedIn(x, "twitter_logged_in");
                return result("not_registered");
            }
            case "GET user/followers":
            case "GET user/following": {
                boolean followers = route.endsWith("followers");
                String uid = q.getOrDefault("uid", "");
                List<JsonObject> out = new ArrayList<>();
                for (Rec r : sorted(follows)) {
                    // followers takes records whose target is uid and shows the follower;
                    // following takes records whose follower is uid and shows the followed user.
                    // Any other record passes "" to byId, which finds no user, so it is dropped.
                    User other = byId(followers ? (r.target().equals(uid) ? r.userId() : "") : (r.userId().equals(uid) ? r.target() : ""));
                    if (other != null)
                        out.add(jo("_id", oid(r.id()), "followusername", other.name, "followuserid", other.id, "followdate", date(r.created())));
                }
                return page(out, q);
            }
            case "GET user/stats": {
                User a = byId(q.getOrDefault("uid", ""));
                // Needs the ADMIN user's id as uid and a token issued to that same user. Anything
                // else answers not_allowed.
                if (a == null || !ADMIN.equals(a.name) || !a.id.equals(tokens.get(q.getOrDefault("token", "")))) return result("not_allowed");
                JsonObject o = userJson(a);
                // Likes sums the post counters, seeded likes included, while Comments counts
                // records. Messages is the number of posts and IamAppScore the number of users.
                o.addProperty("Likes", posts.stream().mapToInt(x -> x.like).sum());
                o.addProperty("Comments", comments.size());
                o.addProperty("Messages", posts.size());
                o.addProperty("IamAppScore", users.size());
                for (String k : new String[]{"Facebook", "Instagram", "Twitter", "Youtube", "Snapchat", "Spotify"})
                    o.addProperty(k, stats.has(k) ? stats.get(k).getAsInt() : 0);
                o.addProperty("result", "stats");
                return o;
            }
            default:
                return null;
        }
    }

    // Cloudinary upload: multipart/form-data, the file in part "file"; uploadLarge sends chunks with Content-Range
    private JsonObject upload(String resourceType, HttpExchange ex, byte[] body) {
        // Takes the boundary from Content-Type, quoted or not. String.valueOf turns a missing
        // header into the text "null", which fails the match.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!bm.find()) return jo("error", jo("message", "multipart/form-data expected"));
        Map<String, String> fields = new HashMap<>();
        String fileName = null, file = null;
        // Splitting on the boundary marker yields the preamble, each part and the closing "--"
        // piece. Pieces with no blank line or no name are skipped. A part's content starts after
        // the blank line and loses the CRLF that precedes the next boundary.
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + bm.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!nm.find()) continue;
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (nm.group(1).equals("file")) {
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
                // A file part with no filename is named file, so its extension is empty.
                fileName = fm.find() ? fm.group(1) : "file";
                file = content;
            } else {
                // The field was decoded as Latin-1 with the rest of the body, so its bytes are
                // re-read as UTF-8 to restore non-ASCII text.
                fields.put(nm.group(1), new String(content.getBytes(LATIN1), UTF8));
            }
        }
        if (file == null) return jo("error", jo("message", "Missing required parameter - file"));
        byte[] data = file.getBytes(LATIN1);
        int dot = fileName.lastIndexOf('.');
        // Keeps the dot and only letters, digits and dots from the last dot on. For example,
        // a.tar.gz gives .gz, and a name with no dot gives "".
        String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        String uploadId = ex.getRequestHeaders().getFirst("X-Unique-Upload-Id"), range = ex.getRequestHeaders().getFirst("Content-Range");
        String name;
        synchronized (this) {
            name = uploadId == null ? null : chunked.get(uploadId);
            // Appends only when the upload id was seen before and Content-Range does not start at
            // byte 0. A first chunk, a restart at 0 or a plain upload gets a new name. For
            // example, "bytes 0-5/10" then "bytes 6-9/10" with one upload id yield one 10-byte
            // file. Chunks are joined in arrival order, whatever their offsets.
            if (name != null && range != null && !range.startsWith("bytes 0-")) {
                byte[] old = media.get(name), joined = Arrays.copyOf(old, old.length + data.length);
                System.arraycopy(data, 0, joined, old.length, data.length);
                data = joined;
            } else {
                name = newId() + ext;
                if (uploadId != null) chunked.put(uploadId, name);
            }
            media.put(name, data);
        }
        String publicId = fields.getOrDefault("public_id", "");
        // Without a public_id, the id is the folder text with no separator added, followed by the
        // first 24 characters of the stored name. Those 24 characters are the newId part, without
        // the extension.
        if (publicId.isEmpty()) publicId = fields.getOrDefault("folder", "") + name.substring(0, 24);
        String url = uploadPrefix() + "/media/" + name;
        // The URL points back at this server's /media/ route. auto is reported as image whatever
        // was sent, and format is the extension without its dot.
        return jo("public_id", publicId, "resource_type", resourceType.equals("auto") ? "image" : resourceType,
                "format", ext.isEmpty() ? "" : ext.substring(1), "bytes", data.length, "secure_url", url, "url", url);
    }

    // Twitter id: AES/CBC/PKCS5Padding; key = first 31 chars of hex SHA-256(passphrase) in 32 zeroed bytes, iv = RandomIv in 16
    static String decrypt(String base64, String iv) {
        // Any failure, such as a wrong key, bad padding or bad Base64, yields null, which the
        // Twitter routes treat as twitter_login_issues.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Constants.AES_SECRET_KEY.getBytes(UTF8));
            byte[] key = Arrays.copyOf(HexFormat.of().formatHex(digest).substring(0, 31).getBytes(UTF8), 32);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 16)));
            // The MIME decoder skips line breaks inside the Base64 text.
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64.trim())), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Eight hex digits of the current second, then sixteen of the counter. Ids made in one second
     * still differ, and while the seconds fit in eight digits, later ids sort after earlier ones
     * as strings.
     */
    private String newId() { return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq); }

    /**
     * Twenty random bytes make 40 hex characters. The token is recorded against the user's id.
     */
    private String newToken(User u) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        tokens.put(t, u.id);
        return t;
    }

    private User newUser(String name, String email, String password, String fb, String tw) {
        User u = new User();
        u.name = nz(name);
        u.email = nz(email);
        u.password = nz(password);
        u.fb = fb;
        u.tw = tw;
        // Names clash ignoring case. Emails clash only when the new one is non-empty, so many
        // users may have no email.
        for (User o : users)
            if (o.name.equalsIgnoreCase(u.name) || (!u.email.isEmpty() && o.email.equalsIgnoreCase(u.email)))
                throw new IllegalArgumentException("user exists: " + name);
        u.id = newId();
        users.add(u);
        return u;
    }

    private Post newPost(String type, String title, String text, String image, String media, String userName, long created) {
        Post p = new Post();
        p.id = newId();
        p.type = nz(type);
        p.title = nz(title);
        p.text = text;
        p.image = nz(image);
        p.media = nz(media);
        p.user = nz(userName);
        // Looks up the poster's id by exact name once, at creation. An unknown name leaves UserId
        // empty, and a user added later is not linked to the post.
        p.userId = users.stream().filter(u -> u.name.equals(p.user)).map(u -> u.id).findFirst().orElse("");
        p.created = created;
        posts.add(p);
        return p;
    }

    /**
     * Copies the user's current name into the record, so the lists show it without a lookup.
     */
    private Rec rec(User u, String target, String comment, long created) { return new Rec(newId(), u.id, u.name, target, comment, created); }

    // the owner of the request's Token, or null when the token is unknown or is not UserId's
    private User owner(JsonObject o) {
        // An empty UserId is accepted, so the token alone identifies the user. A UserId that
        // differs from the token's user gives null.
        String uid = tokens.get(str(o, "Token")), claimed = str(o, "UserId");
        return uid != null && (claimed.isEmpty() || claimed.equals(uid)) ? byId(uid) : null;
    }

    /**
     * Unlike byId, an unknown name throws instead of returning null.
     */
    private User user(String name) {
        return users.stream().filter(u -> u.name.equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("unknown user: " + name));
    }

    private User byId(String id) { return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null); }

    private Post post(String id) { return posts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }

    // newest first; ids grow with creation, so they break ties
    private List<Post> sortedPosts() {
        // For example, two posts seeded with the same CreatedDate list the one created later
        // first.
        return posts.stream().sorted(Comparator.comparingLong((Post p) -> p.created).thenComparing(p -> p.id).reversed()).toList();
    }

    private static List<Rec> sorted(List<Rec> recs) {
        return recs.stream().sorted(Comparator.comparingLong(Rec::created).thenComparing(Rec::id).reversed()).toList();
    }

    /**
     * Used by search and for the titles in records: the title, or the text when the title is
     * empty.
     */
    private static String display(Post p) { return p.title.isEmpty() ? p.text : p.title; }

    private JsonObject commentsAnswer(Post p) {
        if (p == null) return result("not_found");
        JsonArray list = new JsonArray();
        for (Rec r : sorted(comments)) {
            if (!r.target().equals(p.id)) continue;
            JsonObject o = recJson(r, display(p));
            o.addProperty("comment", r.comment());
            list.add(o);
        }
        JsonArray post = new JsonArray();
        post.add(postJson(p));
        // The post goes in a one-element array under bradenex, next to its comments.
        return jo("bradenex", post, "comments", list);
    }

    private static JsonObject postJson(Post p) {
        return jo("_id", oid(p.id), "CreatedDate", date(p.created), "Type", p.type, "Title", p.title, "Text", p.text, "Image", p.image,
                "media", p.media, "Username", p.user, "UserId", p.userId, "Like", p.like, "CommentCount", p.comments);
    }

    /**
     * title is passed in, so callers supply the post's display text, or "" when no post matches.
     */
    private static JsonObject recJson(Rec r, String title) {
        return jo("_id", oid(r.id()), "CreatedDate", date(r.created()), "userid", r.userId(), "username", r.userName(),
                "title", title, "headlneid", r.target());
    }

    private static JsonObject userJson(User u) {
        return jo("_id", oid(u.id), "Username", u.name, "Email", u.email, "FacebookId", u.fb, "TwitterId", u.tw,
                "Firstname", u.first, "Lastname", u.last);
    }

    private JsonObject loggedIn(User u, String result) {
        JsonObject o = userJson(u);
        o.addProperty("Token", newToken(u));
        o.addProperty("result", result);
        return o;
    }

    /**
     * Takes alternating keys and values. JSON elements are nested, numbers stay numbers and
     * anything else is cast to String, so another type throws ClassCastException. An odd count of
     * arguments throws at kv[i + 1].
     */
    private static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    /**
     * Ids and times are sent as nested objects, {"$oid": id} and {"$date": millis}.
     */
    private static JsonObject oid(String id) { return jo("$oid", id); }

    private static JsonObject date(long millis) { return jo("$date", millis); }

    private static JsonObject result(String r) { return jo("result", r); }

    /**
     * A skip below 0 counts as 0, and a skip past the end gives an empty page. A negative or
     * absent limit means no limit, while limit 0 gives an empty page. For example, 25 items with
     * skip=20 and limit=10 give items 20 to 24.
     */
    private static JsonArray page(List<JsonObject> all, Map<String, String> q) {
        long skip = Math.max(0, num(q.get("skip"), 0)), limit = num(q.get("limit"), -1);
        JsonArray out = new JsonArray();
        for (int i = (int) Math.min(skip, all.size()); i < all.size() && (limit < 0 || out.size() < limit); i++) out.add(all.get(i));
        return out;
    }

    /**
     * Null, empty or unparsable text gives the default. Surrounding spaces are trimmed before
     * parsing.
     */
    private static long num(String s, long dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    /**
     * Missing keys and JSON null give "". Primitives give their text, so the number 5 gives "5",
     * and arrays or objects give their JSON text.
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String nz(String s) { return s == null ? "" : s; }

    /**
     * Splits on & and =, then URL-decodes both sides. A pair with no = maps to "", and a later
     * duplicate key replaces an earlier one.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty())
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF8), URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), UTF8));
        }
        return q;
    }

    /**
     * Sends the exact byte length. The body stream is left open because handle closes the
     * exchange.
     */
    private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] b = gson.toJson(json).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
