package id.valviren.co.feature.developer

/** Referensi ke [WebhookViewModel.muat] sebagai aksi tanpa hasil (Job diabaikan). */
internal fun aksiMuat(vm: WebhookViewModel): () -> Unit = vm::muat
