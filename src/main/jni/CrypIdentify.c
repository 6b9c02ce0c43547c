/* CrypIdentify: AES (ECB, PKCS#7 padding) through OpenSSL's EVP for com.evlevio.cryptools.CrypIdentify */
#include <jni.h>
#include <stdlib.h>
#include <openssl/evp.h>

JNIEXPORT jbyteArray JNICALL Java_com_evlevio_cryptools_CrypIdentify_AesEncryptData(JNIEnv *env, jobject thiz,
        jbyteArray key, jint keyLen, jbyteArray indata, jint inlen)
{
    /* the key, zero-padded, picks AES-128, -192 or -256 by its length */
    unsigned char k[32] = {0};
    const EVP_CIPHER *cipher = keyLen <= 16 ? EVP_aes_128_ecb() : keyLen <= 24 ? EVP_aes_192_ecb() : EVP_aes_256_ecb();
    (*env)->GetByteArrayRegion(env, key, 0, keyLen < 32 ? keyLen : 32, (jbyte *) k);

    jbyte *in = (*env)->GetByteArrayElements(env, indata, NULL);
    unsigned char *out = malloc(inlen + EVP_MAX_BLOCK_LENGTH);
    int len = 0, finalLen = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, cipher, NULL, k, NULL);
    EVP_EncryptUpdate(ctx, out, &len, (unsigned char *) in, inlen);
    EVP_EncryptFinal_ex(ctx, out + len, &finalLen);
    EVP_CIPHER_CTX_free(ctx);
    (*env)->ReleaseByteArrayElements(env, indata, in, JNI_ABORT);

    jbyteArray result = (*env)->NewByteArray(env, len + finalLen);
    (*env)->SetByteArrayRegion(env, result, 0, len + finalLen, (jbyte *) out);
    free(out);
    return result;
}
