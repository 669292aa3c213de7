package com.syrolia.itranscript360;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.session.Memory;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: runs the stand-in server on 127.0.0.1 and points the app at it through the
 * "itranscript360.api.url" setting; Retrofit answers on the main looper as on a device.
 */
public class TestServer extends ExternalResource {
    public StubServer server;
    public String baseUrl;

    @Override
    protected void before() throws Throwable {
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        baseUrl = "http://127.0.0.1:" + server.port() + "/mobi360/api/";
        System.setProperty("itranscript360.api.url", baseUrl);
        // FileProvider keeps each authority's roots in a static cache that outlives a test, while
        // every test gets a new external storage folder: each test starts without it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("itranscript360.api.url");
    }

    /** A recording already on the phone: its file in the Itranscript360 folder and its row. */
    public static File recording(Context context, String name, int seconds, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Itranscript360/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("RIFF " + name).getBytes(StandardCharsets.UTF_8));
        }
        new DBHelper(context).addRecording(name, file.getPath(), seconds * 44100, time, "1 KB");
        return file;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no request of the app is in flight and its answers have run. */
    public static void waitForAnswers() throws Exception {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitAdapter.retrofit.callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts JSON to the server as the app would, returning the answer. */
    public JsonObject post(String path, String token, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Set-up for the jobs that start signed in: makes the account on the server (a Contract one
     * through the server's own option), logs in and stores the session as the sign-in screen does.
     */
    public String signIn(Context context, String email, String password, boolean contract) throws Exception {
        if (contract) {
            server.addContractAccount(email, password, "Casey", "Contract");
        } else {
            JsonObject signUp = new JsonObject();
            signUp.addProperty("EmailId", email);
            signUp.addProperty("Password", password);
            signUp.addProperty("FirstName", "Ivy");
            signUp.addProperty("LastName", "Individual");
            post("SingUp/AddUser", null, signUp);
        }
        JsonObject login = new JsonObject();
        login.addProperty("EmailId", email);
        login.addProperty("Password", password);
        JsonObject answer = post("Login/loginchecking", null, login);
        Memory memory = new Memory(context);
        memory.setBooleanKeyValue("isLogin", true);
        memory.setStringKeyValue("access_token", answer.get("Token").getAsString());
        memory.setStringKeyValue("email", email);
        memory.setStringKeyValue("userType", answer.get("UserType").getAsString());
        memory.setLongKeyValue("last_login_date_time", System.currentTimeMillis());
        memory.saveProfileData(answer.get("FirstName").getAsString(), answer.get("LastName").getAsString(), answer.get("DefaultTAT").getAsInt());
        return answer.get("Token").getAsString();
    }
}
