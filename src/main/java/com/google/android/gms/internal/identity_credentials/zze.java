/*
 * Declares three Play services feature descriptors for credential retrieval, registry and registry
 * clearing, each at version 1, and groups them in one array.
 */
package com.google.android.gms.internal.identity_credentials;

import com.google.android.gms.common.Feature;

public final class zze {
   public static final Feature zza = new Feature("GET_CREDENTIAL", 1L);
   public static final Feature zzb = new Feature("CREDENTIAL_REGISTRY", 1L);
   public static final Feature zzc = new Feature("CLEAR_REGISTRY", 1L);
   public static final Feature[] zzd = new Feature[]{zza, zzb, zzc};
}
