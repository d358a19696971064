/*
 * Mirrors the questions service's page: results holds the questions, and includes holds the data
 * they point to, namely the answers and the products with their counts. An answer is tied to its
 * question only through the answer's questionId matching the question's id.
 */
package com.garbetor.product.review.network.response.v2;

import java.util.List;

/**
 * A page of a product's questions (results) as the questions service answers: how many it has in
 * all, whether the request had errors, and what it was asked to include (the questions' answers,
 * the product with its question and answer counts).
 */
public class DataApiResponse {

    /**
     * The total and the error flag arrive as text, so readers parse them before counting or
     * testing.
     */
    private String totalResults;
    private String hasErrors;
    /**
     * Because this is a nested object, the questions sit one level down, at
     * getResults().getListOfQuestions().
     */
    private Results results;
    /**
     * Reaching a product's counts walks
     * getIncludes().getProducts().getProduct().get(i).getQaStatistics(), and each step is an
     * object reference that is null when its field was not filled.
     */
    private Includes includes;

    public String getTotalResults() {
        return totalResults;
    }

    public String getHasErrors() {
        return hasErrors;
    }

    public Results getResults() {
        return results;
    }

    public Includes getIncludes() {
        return includes;
    }

    /** The page's questions. */
    public static class Results {

        private List<Result> listOfQuestions;

        public List<Result> getListOfQuestions() {
            return listOfQuestions;
        }
    }

    /** The answers and the products that the page's questions name. */
    public static class Includes {

        private Answers answers;
        private Products products;

        public Answers getAnswers() {
            return answers;
        }

        public Products getProducts() {
            return products;
        }
    }

    /** Answers to the page's questions (each names its question). */
    public static class Answers {

        private List<Result> listOfAnswers;

        public List<Result> getListOfAnswers() {
            return listOfAnswers;
        }
    }

    /** The products asked about. */
    public static class Products {

        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }
    }

    /** A product with its question and answer counts. */
    public static class Product {

        private QAStatistics qaStatistics;

        public QAStatistics getQaStatistics() {
            return qaStatistics;
        }
    }
}
