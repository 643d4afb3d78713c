package id.valviren.co.core.data

/** Tingkat status sebuah komponen layanan. */
enum class Tingkat { NORMAL, PEMELIHARAAN, TERGANGGU, GANGGUAN, TIDAK_DIKETAHUI }
