/*
 * Shows the device model and CPU details on a screen and lets the user copy the CPU details.
 * onCreate reads /proc/cpuinfo through readCpuInfo into a key-value map. It fills the hardware,
 * CPU name and core-count views from that map, then gives the same map to the copy button's click
 * handler, which builds a text summary and puts it on the clipboard. A nested renderer clears its
 * surface to a random color and logs the GL driver strings when its surface is created.
 */
package com.eltevel.gamebooster.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.eltevel.gamebooster.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class InfoActivityDouble extends AppCompatActivity {
    MaterialTextView deviceModel,cpuName,processorCore,hardware;
    MaterialButton copyButton;

    /**
     * Replaces the system clipboard's primary clip with the text as plain text, then shows a short
     * toast. It is static, so any Context can call it.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Key matching uses case-sensitive contains, so "Processor" and "processor" select different
     * entries. Lines come out in HashMap iteration order, not in file order.
     */
    private void copyCpuInfo(Map cpuInfo, View view){
        String data = "";
        for(Object map:cpuInfo.entrySet()){
            if(((Map.Entry) map).getKey().toString().contains("Hardware")){
                data += ((Map.Entry) map).getKey().toString() + " " + ((Map.Entry) map).getValue().toString() + "\n";
            }
            if(((Map.Entry) map).getKey().toString().contains("Processor")){
                data += ((Map.Entry) map).getKey().toString() + " " + ((Map.Entry) map).getValue().toString() + "\n";
            }

            if(((Map.Entry) map).getKey().toString().contains("processor")){
                // The stored value is the highest core index, so an index of 7 gives 8. Unlike the
                // other two entries, no newline follows this one.
                int core = Integer.parseInt(((Map.Entry) map).getValue().toString())+1;
                data += ((Map.Entry) map).getKey().toString() + " "+ core;
            }
        }
        copyToClipboard(getApplicationContext(),data);
    }



    /**
     * Runs cat on /proc/cpuinfo and reads its output line by line. Lines without a colon, such as
     * blank separators, are skipped. A repeated key overwrites the earlier one, so per-core blocks
     * leave only the last core's values. On IOException the trace is printed and whatever was read
     * so far is returned, possibly an empty map.
     */
    public Map readCpuInfo() {
        Map cpuInfo = new HashMap();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the text between the first and second colon becomes the value, so a value
                // that itself contains a colon is cut short.
                String[] info = line.split(":");
                if (info.length >= 2) {
                    String key = info[0].trim();
                    String value = info[1].trim();
                    cpuInfo.put(key, value);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The child process is destroyed even when reading fails.
            if (process != null) {
                process.destroy();
            }
        }
        return cpuInfo;
    }


    private GLSurfaceView glView;

    @Override



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_double);

        //for graphics
        glView = new GLSurfaceView(this);
        glView.setRenderer(new GlRenderer());

        CollapsingToolbarLayout ctl = findViewById(R.id.toolbar_layout);
        ctl.setTitle(getTitle());

        deviceModel = findViewById(R.id.device_model); deviceModel.setText(Build.MODEL);
        cpuName = findViewById(R.id.cpu_name);
        processorCore = findViewById(R.id.processor_core);
        hardware = findViewById(R.id.hardware);
        copyButton = findViewById(R.id.copy_cpu);


        // The map is read once on the UI thread and captured by the click handler, so the copied
        // text matches what is displayed.
        Map cpuInfo = readCpuInfo();
        for(Object map:cpuInfo.entrySet()){
            if(((Map.Entry) map).getKey().toString().contains("Hardware")){
                hardware.setText(""+((Map.Entry) map).getValue().toString());
            }
            if(((Map.Entry) map).getKey().toString().contains("Processor")){
                cpuName.setText(""+((Map.Entry) map).getValue().toString());
            }

            if(((Map.Entry) map).getKey().toString().contains("processor")){
                int core = Integer.parseInt(((Map.Entry) map).getValue().toString())+1;
                processorCore.setText("" + core);
            }
        }

        copyButton.setOnClickListener(v -> {
            copyCpuInfo(cpuInfo,v);
        });

    }

    /**
     * Renderer callbacks run on the GLSurfaceView's render thread.
     */
    static class GlRenderer implements GLSurfaceView.Renderer {
        Random random = new Random();

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Each surface creation picks a new random opaque color; alpha is fixed at 1.
            gl.glClearColor(random.nextFloat(),
                    random.nextFloat(),
                    random.nextFloat(), 1);
            Log.d("GL", "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
            Log.d("GL", "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
            Log.d("GL", "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
            Log.i("GL", "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        public void onDrawFrame(GL10 gl) {
            // Every frame only clears the color buffer, so the surface shows the clear color set
            // at creation.
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }


}
