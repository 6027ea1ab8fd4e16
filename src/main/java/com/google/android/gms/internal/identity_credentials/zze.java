package com.google.android.gms.internal.identity_credentials;

import J1.d_2;

public final class zze {
   public static final d_2 zza = new d_2("GET_CREDENTIAL", 1L);
   public static final d_2 zzb = new d_2("CREDENTIAL_REGISTRY", 1L);
   public static final d_2 zzc = new d_2("CLEAR_REGISTRY", 1L);
   /**
    * Array of the three constants above, in declaration order.
    */
   public static final d_2[] zzd = new d_2[]{zza, zzb, zzc};
}
