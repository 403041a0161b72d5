package com.selvedor.common.interfaces;

// marker for ArticleModel & AdsBannerModel & LeadArticleModel
public interface IMixedType {

}
