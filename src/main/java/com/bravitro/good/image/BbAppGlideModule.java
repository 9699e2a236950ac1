package com.bravitro.good.image;

import android.content.Context;
import android.os.Build;

import app.net.HttpClientProvider;

import e.c.a.e_2;
import e.c.a.f_2;
import e.c.a.k_2;
import e.c.a.q.a.c_2;
import e.c.a.r.b_2;
import e.c.a.r.n.b0.i_2;
import e.c.a.r.n.j_2;
import e.c.a.r.o.g_2;
import e.c.a.t.a;
import e.c.a.v.j.h_2;

import java.io.InputStream;

public class BbAppGlideModule extends a {
  public i_2 memorySizeCalculator;

  @Override
  public void ʻ(Context context, f_2 builder) {
    builder.ʻ(6);
    // Built only once per instance; a value already set on the field is kept.
    if (memorySizeCalculator == null) {
      i_2.a caculateBuilder = new i_2.a(context);
      caculateBuilder.ʼ(0.25f);
      caculateBuilder.ʻ(0.15f);
      memorySizeCalculator = caculateBuilder.ʻ();
    }
    builder.ʻ(memorySizeCalculator);
    // 30 * 1024 * 1024 = 31,457,280 bytes (30 MiB).
    builder.ʻ(new e.c.a.r.n.b0.f_2(context, 30 * 1024 * 1024));
    e.c.a.v.f_2 requestOptions = new e.c.a.v.f_2()
        .ʻ(j_2.ʼ)
        .ʿ()
        .ʻ(b_2.PREFER_RGB_565);
    // This extra option is applied only on API 26 (Android O) and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      requestOptions = requestOptions.ʾ();
    }
    builder.ʻ(requestOptions);
    h_2.ʻ(R.id.id_glide_image_target);
    super.ʻ(context, builder);
  }

  @Override
  public void ʻ(Context context, e_2 glide, k_2 registry) {
    // The g_2 to InputStream entry uses the client returned by HttpClientProvider.getClient().
    registry.ʼ(g_2.class, InputStream.class, new c_2.a(HttpClientProvider.getClient()));
  }

  @Override
  public boolean ʻ() {
    return false;
  }
}
