package app.http;

import java.util.concurrent.TimeUnit;

import x7.h_2;
import x7.k_2;
import x7.l_2;

public class ThreadTransformer implements l_2 {
    @Override
    public k_2 apply(h_2 upstream) {
        return upstream.F(m8.a.b())
                .A(w7.b.b())
                .n(1L, TimeUnit.SECONDS);
    }
}
