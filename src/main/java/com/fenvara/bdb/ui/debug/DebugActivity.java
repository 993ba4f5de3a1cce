package com.fenvara.bdb.ui.debug;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.ActivityDebugBinding;

/**
 * Sends the hex bytes typed in (for example "a5 01 03 03") to the lock as one command.
 */
public class DebugActivity extends AppCompatActivity {
    private ActivityDebugBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> finish());
        binding.send.setOnClickListener(v -> {
            byte[] bytes = parseHex(binding.editText.getText().toString());
            if (bytes == null) {
                Toast.makeText(this, getString(R.string.hex_invalid_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            MyApplication.getInstance().sendDataToBle(bytes);
        });
    }

    /**
     * One to sixteen bytes of one or two hex digits each, apart by spaces; null for anything else.
     */
    private static byte[] parseHex(String text) {
        String[] parts = text.trim().split("\\s+");
        if (parts.length > 16 || parts[0].isEmpty()) return null;
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,2}")) return null;
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
