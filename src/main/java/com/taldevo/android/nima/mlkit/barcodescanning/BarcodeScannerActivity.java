package com.taldevo.android.nima.mlkit.barcodescanning;

public class BarcodeScannerActivity extends android.support.v7.app.AppCompatActivity {
}
