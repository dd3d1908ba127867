package nb

/**
 * Retrofit 2's annotations under the names the service interfaces use.
 */
typealias f_2 = retrofit2.http.GET
typealias n_2 = retrofit2.http.POST
typealias e_2 = retrofit2.http.FormUrlEncoded
typealias w_2 = retrofit2.http.Url
typealias j_2 = retrofit2.http.HeaderMap
typealias t_2 = retrofit2.http.QueryMap
typealias d_2 = retrofit2.http.FieldMap
